// Stand-in for the host IDE (not rebuilt): com.intellij.ui.components.JBScrollPane.
package com.intellij.ui.components;

public class JBScrollPane extends javax.swing.JScrollPane {
  public JBScrollPane() {
  }

  public JBScrollPane(java.awt.Component view) {
    super(view);
  }
}
