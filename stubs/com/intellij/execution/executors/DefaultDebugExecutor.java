// Stand-in for the host IDE (not rebuilt): com.intellij.execution.executors.DefaultDebugExecutor.
package com.intellij.execution.executors;

public interface DefaultDebugExecutor {
}
