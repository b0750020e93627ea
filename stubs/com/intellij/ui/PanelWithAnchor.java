// Stand-in for the host IDE (not rebuilt): com.intellij.ui.PanelWithAnchor.
package com.intellij.ui;

public interface PanelWithAnchor {
  javax.swing.JComponent getAnchor();
  void setAnchor(javax.swing.JComponent anchor);
}
