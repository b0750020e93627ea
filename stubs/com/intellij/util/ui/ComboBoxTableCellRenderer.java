// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.ComboBoxTableCellRenderer.
package com.intellij.util.ui;

/**
 * Plain text cells, unlike the IDE's combo-drawing renderer.
 */
public interface ComboBoxTableCellRenderer {
  javax.swing.table.TableCellRenderer COMBO_WHEN_SELECTED_RENDERER = new javax.swing.table.DefaultTableCellRenderer();
}
