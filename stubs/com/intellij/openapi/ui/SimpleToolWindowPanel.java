// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.SimpleToolWindowPanel.
package com.intellij.openapi.ui;

public class SimpleToolWindowPanel extends javax.swing.JPanel {
  public SimpleToolWindowPanel(boolean vertical) { }
  public SimpleToolWindowPanel(boolean vertical, boolean borderless) { }
  public java.lang.Object getData(java.lang.String dataId) { return null; }
  public void setToolbar(javax.swing.JComponent toolbar) { }
  public void setContent(javax.swing.JComponent content) { }
}
