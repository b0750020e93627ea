// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.ScrollUtil.
package com.intellij.util.ui;

public class ScrollUtil {
  /** Scrolls the component's viewport so that the rectangle is in the middle of the view. */
  public static void center(javax.swing.JComponent component, java.awt.Rectangle r) {
    java.awt.Rectangle visible = component.getVisibleRect();
    component.scrollRectToVisible(new java.awt.Rectangle(r.x + r.width / 2 - visible.width / 2, r.y + r.height / 2 - visible.height / 2,
                                                         visible.width, visible.height));
  }
}
