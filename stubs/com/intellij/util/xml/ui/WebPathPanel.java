// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.WebPathPanel.
package com.intellij.util.xml.ui;

public class WebPathPanel extends javax.swing.JPanel {
  public WebPathPanel() {
    super(new java.awt.BorderLayout());
  }
}
