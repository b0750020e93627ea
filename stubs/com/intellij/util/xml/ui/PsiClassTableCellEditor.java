// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.PsiClassTableCellEditor.
package com.intellij.util.xml.ui;

/** A cell editor for a class name. */
public class PsiClassTableCellEditor extends javax.swing.DefaultCellEditor {
  /**
   * The project and scope are ignored here, so the cell is a plain text field without the class
   * completion IntelliJ's editor offers.
   */
  public PsiClassTableCellEditor(com.intellij.openapi.project.Project project, com.intellij.psi.search.GlobalSearchScope scope) {
    super(new javax.swing.JTextField());
  }
}
