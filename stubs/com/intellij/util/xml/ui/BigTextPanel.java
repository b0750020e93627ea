// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.BigTextPanel.
package com.intellij.util.xml.ui;

public class BigTextPanel extends javax.swing.JPanel {
  public BigTextPanel() {
    super(new java.awt.BorderLayout());
  }
}
