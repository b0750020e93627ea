// Stand-in for the host IDE (not rebuilt): com.intellij.ui.TableUtil.
package com.intellij.ui;

public class TableUtil {
  /** Selects the given rows (those inside the table) and scrolls to the first. */
  public static void selectRows(javax.swing.JTable table, int[] rows) {
    table.clearSelection();
    boolean scrolled = false;
    for (int row : rows) {
      if (row >= 0 && row < table.getRowCount()) {
        table.addRowSelectionInterval(row, row);
        if (!scrolled) {
          table.scrollRectToVisible(table.getCellRect(row, 0, true));
          scrolled = true;
        }
      }
    }
  }
}
