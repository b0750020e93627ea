// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ui.ExecutionConsoleEx.
package com.intellij.execution.ui;

public interface ExecutionConsoleEx {
  default void buildUi(com.intellij.execution.ui.RunnerLayoutUi layoutUi) { }
  default java.lang.String getExecutionConsoleId() { return null; }
  default javax.swing.JComponent getPreferredFocusableComponent() { return null; }
}
