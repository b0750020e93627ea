// Stand-in for the host IDE (not rebuilt): com.intellij.ui.content.Content.
package com.intellij.ui.content;

public interface Content {
  default void setCloseable(boolean p0) { }
  default void setActions(com.intellij.openapi.actionSystem.ActionGroup p0, java.lang.String p1, javax.swing.JComponent p2) { }
  javax.swing.JComponent getComponent();
  String getDisplayName();
  /**
   * Gives null here, while the real content gives the manager it was added to.
   */
  default ContentManager getManager() { return null; }
}
