// Stand-in for the host IDE (not rebuilt): com.intellij.execution.DefaultExecutionResult.
package com.intellij.execution;

public class DefaultExecutionResult {
}
