// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ExecutionBundle.
package com.intellij.execution;

public class ExecutionBundle {
}
