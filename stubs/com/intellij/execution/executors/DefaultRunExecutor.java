// Stand-in for the host IDE (not rebuilt): com.intellij.execution.executors.DefaultRunExecutor.
package com.intellij.execution.executors;

public interface DefaultRunExecutor {
}
