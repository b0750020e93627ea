// Stand-in for the host IDE (not rebuilt): com.intellij.util.QueryExecutor.
package com.intellij.util;

public interface QueryExecutor<T, U> {
}
