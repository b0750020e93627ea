// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.PsiClassPanel.
package com.intellij.util.xml.ui;

public class PsiClassPanel extends javax.swing.JPanel {
  public PsiClassPanel() {
    super(new java.awt.BorderLayout());
  }
}
