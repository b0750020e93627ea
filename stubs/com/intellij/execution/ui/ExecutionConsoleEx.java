// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ui.ExecutionConsoleEx.
package com.intellij.execution.ui;

public interface ExecutionConsoleEx {
}
