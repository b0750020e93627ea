// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ExecutionException.
package com.intellij.execution;

public class ExecutionException {
}
