// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.SimpleToolWindowPanel.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;

/** A tool window's panel: its toolbar above (vertical) or left of its content. */
public class SimpleToolWindowPanel extends javax.swing.JPanel {
  private final boolean myVertical;
  public SimpleToolWindowPanel(boolean vertical) { this(vertical, false); }
  public SimpleToolWindowPanel(boolean vertical, boolean borderless) { super(new BorderLayout()); myVertical = vertical; }
  public java.lang.Object getData(java.lang.String dataId) { return null; }
  public void setToolbar(javax.swing.JComponent toolbar) { place(toolbar, myVertical ? BorderLayout.NORTH : BorderLayout.WEST); }
  public void setContent(javax.swing.JComponent content) { place(content, BorderLayout.CENTER); }

  private void place(javax.swing.JComponent component, String position) {
    final java.awt.Component old = ((BorderLayout)getLayout()).getLayoutComponent(position);
    if (old != null) remove(old);
    if (component != null) add(component, position);
  }
}
