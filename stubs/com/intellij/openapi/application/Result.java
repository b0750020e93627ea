// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.Result.
package com.intellij.openapi.application;

public interface Result<T> {
}
