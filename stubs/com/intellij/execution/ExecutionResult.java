// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ExecutionResult.
package com.intellij.execution;

public interface ExecutionResult {
}
