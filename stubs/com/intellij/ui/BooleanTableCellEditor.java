// Stand-in for the host IDE (not rebuilt): com.intellij.ui.BooleanTableCellEditor.
package com.intellij.ui;

public class BooleanTableCellEditor extends javax.swing.DefaultCellEditor {
  public BooleanTableCellEditor() {
    super(new javax.swing.JCheckBox());
  }

  /**
   * The flag is ignored here; the IDE editor then allows a third, empty state.
   */
  public BooleanTableCellEditor(boolean isNullable) {
    this();
  }
}
