// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.CodeFragmentTableCellRenderer.
package com.intellij.refactoring.ui;

public class CodeFragmentTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {
  public CodeFragmentTableCellRenderer(com.intellij.openapi.project.Project project, com.intellij.openapi.fileTypes.FileType fileType) {
  }
}
