// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.CodeFragmentTableCellEditorBase.
package com.intellij.refactoring.ui;

public abstract class CodeFragmentTableCellEditorBase extends javax.swing.AbstractCellEditor implements javax.swing.table.TableCellEditor {
  protected final com.intellij.openapi.project.Project myProject;
  private com.intellij.ui.EditorTextField myEditorTextField;

  public CodeFragmentTableCellEditorBase(com.intellij.openapi.project.Project project, com.intellij.openapi.fileTypes.FileType fileType) {
    myProject = project;
  }

  protected abstract com.intellij.ui.EditorTextField createEditorField(com.intellij.openapi.editor.Document document);

  public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table, Object value, boolean isSelected, int row, int column) {
    // Ignores the cell value and passes no document, unlike IntelliJ, which edits the value's code
    // fragment.
    myEditorTextField = createEditorField(null);
    return myEditorTextField;
  }

  public Object getCellEditorValue() {
    return myEditorTextField == null ? null : myEditorTextField.getText();
  }
}
