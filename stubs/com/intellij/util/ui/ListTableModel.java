// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.ListTableModel.
package com.intellij.util.ui;

public class ListTableModel<T> extends javax.swing.table.AbstractTableModel {
  private ColumnInfo[] myColumnInfos;
  private java.util.List<T> myItems;

  public ListTableModel(ColumnInfo... columnInfos) {
    this(columnInfos, new java.util.ArrayList<T>(), 0);
  }

  public ListTableModel(ColumnInfo[] columnInfos, java.util.List<T> items, int selectedColumn) {
    myColumnInfos = columnInfos;
    myItems = items;
  }

  public java.util.List<T> getItems() {
    return java.util.Collections.unmodifiableList(myItems);
  }

  public void setItems(java.util.List<T> items) {
    myItems = items;
    fireTableDataChanged();
  }

  public ColumnInfo[] getColumnInfos() {
    return myColumnInfos;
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
  public Object getValueAt(int rowIndex, int columnIndex) {
    return myColumnInfos[columnIndex].valueOf(myItems.get(rowIndex));
  }

  @SuppressWarnings("unchecked")
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return myColumnInfos[columnIndex].isCellEditable(myItems.get(rowIndex));
  }

  @SuppressWarnings("unchecked")
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    myColumnInfos[columnIndex].setValue(myItems.get(rowIndex), aValue);
  }
}
