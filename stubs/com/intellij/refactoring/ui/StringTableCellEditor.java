// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.StringTableCellEditor.
package com.intellij.refactoring.ui;

public class StringTableCellEditor extends javax.swing.DefaultCellEditor {
  public StringTableCellEditor(com.intellij.openapi.project.Project project) {
    super(new javax.swing.JTextField());
  }
}
