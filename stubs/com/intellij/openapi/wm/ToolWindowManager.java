// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.wm.ToolWindowManager.
package com.intellij.openapi.wm;

public abstract class ToolWindowManager {
  public static ToolWindowManager getInstance(com.intellij.openapi.project.Project project) {
    return new ToolWindowManager() {
    };
  }
  /**
   * Always null; IntelliJ returns the registered window.
   */
  public ToolWindow getToolWindow(String id) {
    return null;
  }
  public void unregisterToolWindow(String id) {
  }
  /** The host's window frame is not rebuilt: no tool window is made. */
  public ToolWindow registerToolWindow(String id, javax.swing.JComponent component, ToolWindowAnchor anchor) {
    return null;
  }
  public void activateEditorComponent() { }
}
