// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.ListTableModel.
package com.intellij.util.ui;

import javax.swing.table.AbstractTableModel;
import java.util.List;

/**
 * A table model over a list of items, one column per ColumnInfo.
 */
public class ListTableModel<T> extends AbstractTableModel {
  private final ColumnInfo[] myColumnInfos;
  private final List<T> myItems;

  /**
   * The selected column is ignored here; the host's model uses it as the initial sort column.
   */
  public ListTableModel(ColumnInfo[] columnInfos, List<T> items, int selectedColumn) {
    myColumnInfos = columnInfos;
    myItems = items;
  }

  public ListTableModel(ColumnInfo... columnInfos) {
    this(columnInfos, new java.util.ArrayList<T>(), 0);
  }

  public void setItems(List<T> items) {
    myItems.clear();
    myItems.addAll(items);
    fireTableDataChanged();
  }

  public ColumnInfo[] getColumnInfos() {
    return myColumnInfos;
  }

  public List<T> getItems() {
    return myItems;
  }

  public int getRowCount() {
    return myItems.size();
  }

  public int getColumnCount() {
    return myColumnInfos.length;
  }

  public String getColumnName(int column) {
    return myColumnInfos[column].getName();
  }

  @SuppressWarnings("unchecked")
  public Object getValueAt(int row, int column) {
    return myColumnInfos[column].valueOf(myItems.get(row));
  }

  @SuppressWarnings("unchecked")
  public boolean isCellEditable(int row, int column) {
    return myColumnInfos[column].isCellEditable(myItems.get(row));
  }

  @SuppressWarnings("unchecked")
  public void setValueAt(Object value, int row, int column) {
    myColumnInfos[column].setValue(myItems.get(row), value);
    fireTableCellUpdated(row, column);
  }
}
