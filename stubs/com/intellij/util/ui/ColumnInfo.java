// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.ColumnInfo.
package com.intellij.util.ui;

public abstract class ColumnInfo<Item, Aspect> {
  private String myName;

  public ColumnInfo(String name) {
    myName = name;
  }

  public String getName() {
    return myName;
  }

  public abstract Aspect valueOf(Item item);

  public boolean isCellEditable(Item item) {
    return false;
  }

  public void setValue(Item item, Aspect value) {
  }

  public javax.swing.table.TableCellRenderer getRenderer(Item item) {
    return null;
  }

  public javax.swing.table.TableCellEditor getEditor(Item item) {
    return null;
  }

  public Class getColumnClass() {
    return String.class;
  }

  public java.util.Comparator<Item> getComparator() {
    return null;
  }

  public int getWidth(javax.swing.JTable table) {
    return -1;
  }

  public String getTooltipText() {
    return null;
  }
}
