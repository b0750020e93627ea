// Stand-in for the host IDE (not rebuilt): com.intellij.ui.table.TableView.
package com.intellij.ui.table;

import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A table showing a ListTableModel; each cell's editor and renderer come from its column.
 */
public class TableView<T> extends JTable {
  public TableView(ListTableModel<T> model) {
    super(model);
  }

  /**
   * Only the model is swapped here; the IDE's TableView then also resizes the columns from the
   * model's column infos.
   */
  public void setModelAndUpdateColumns(ListTableModel<T> model) {
    setModel(model);
  }

  public JTable getComponent() {
    return this;
  }

  @SuppressWarnings("unchecked")
  public TableCellEditor getCellEditor(int row, int column) {
    final ListTableModel<T> model = (ListTableModel<T>)getModel();
    final TableCellEditor editor = model.getColumnInfos()[convertColumnIndexToModel(column)].getEditor(model.getItems().get(row));
    return editor != null ? editor : super.getCellEditor(row, column);
  }

  @SuppressWarnings("unchecked")
  public TableCellRenderer getCellRenderer(int row, int column) {
    final ListTableModel<T> model = (ListTableModel<T>)getModel();
    final TableCellRenderer renderer = model.getColumnInfos()[convertColumnIndexToModel(column)].getRenderer(model.getItems().get(row));
    return renderer != null ? renderer : super.getCellRenderer(row, column);
  }
}
