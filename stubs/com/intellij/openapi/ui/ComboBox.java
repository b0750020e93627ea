// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.ui.ComboBox.
package com.intellij.openapi.ui;

public class ComboBox extends javax.swing.JComboBox {
  public ComboBox() {
  }
}
