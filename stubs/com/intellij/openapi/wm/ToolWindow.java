// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.wm.ToolWindow.
package com.intellij.openapi.wm;

public interface ToolWindow {
  void activate(Runnable runnable);
  javax.swing.JComponent getComponent();
  default javax.swing.Icon getIcon() { return null; }
}
