// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.VisibilityPanelBase.
package com.intellij.refactoring.ui;

public abstract class VisibilityPanelBase<V> extends javax.swing.JPanel {
  public abstract V getVisibility();

  public abstract void setVisibility(V visibility);
}
