// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ui.ConsoleView.
package com.intellij.execution.ui;

public interface ConsoleView extends com.intellij.openapi.Disposable {
  javax.swing.JComponent getComponent();
  javax.swing.JComponent getPreferredFocusableComponent();
  com.intellij.openapi.actionSystem.AnAction[] createConsoleActions();
  void clear();
  /**
   * These three do nothing here, while the IDE's consoles implement them.
   */
  default void print(String text, ConsoleViewContentType contentType) { }
  default void attachToProcess(com.intellij.execution.process.ProcessHandler p0) { }
  default void addMessageFilter(com.intellij.execution.filters.Filter p0) { }
}
