// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.QueryExecutorBase.
package com.intellij.openapi.application;

public class QueryExecutorBase<T, U> {
}
