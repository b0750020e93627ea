// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ExecutionManager.
package com.intellij.execution;

public interface ExecutionManager {
}
