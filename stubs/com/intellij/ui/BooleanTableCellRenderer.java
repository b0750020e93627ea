// Stand-in for the host IDE (not rebuilt): com.intellij.ui.BooleanTableCellRenderer.
package com.intellij.ui;

public class BooleanTableCellRenderer extends javax.swing.JCheckBox implements javax.swing.table.TableCellRenderer {
  public java.awt.Component getTableCellRendererComponent(javax.swing.JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    setSelected(Boolean.TRUE.equals(value));
    return this;
  }
}
