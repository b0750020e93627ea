// Stand-in for the host IDE (not rebuilt): com.intellij.ui.components.JBCheckBox.
package com.intellij.ui.components;

public class JBCheckBox extends javax.swing.JCheckBox {
  public JBCheckBox() {
  }

  public JBCheckBox(String text) {
    super(text);
  }
}
