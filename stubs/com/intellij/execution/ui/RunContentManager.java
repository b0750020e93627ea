// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ui.RunContentManager.
package com.intellij.execution.ui;

public interface RunContentManager {
  void toFrontRunContent(com.intellij.execution.Executor executor, com.intellij.execution.process.ProcessHandler handler);
}
