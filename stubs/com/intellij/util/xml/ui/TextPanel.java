// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.TextPanel.
package com.intellij.util.xml.ui;

public class TextPanel extends javax.swing.JPanel {
  public TextPanel() {
    super(new java.awt.BorderLayout());
  }
}
