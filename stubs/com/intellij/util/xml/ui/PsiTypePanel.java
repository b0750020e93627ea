// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.PsiTypePanel.
package com.intellij.util.xml.ui;

public class PsiTypePanel extends javax.swing.JPanel {
  public PsiTypePanel() {
    super(new java.awt.BorderLayout());
  }
}
