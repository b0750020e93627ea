// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.RunResult.
package com.intellij.openapi.application;

public interface RunResult<T> {
}
