// Stand-in for the host IDE (not rebuilt): com.intellij.ui.treeStructure.treetable.TreeColumnInfo.
package com.intellij.ui.treeStructure.treetable;

public class TreeColumnInfo extends com.intellij.util.ui.ColumnInfo {
  public TreeColumnInfo(String name) {
    super(name);
  }

  public Class getColumnClass() {
    return TreeTableModel.class;
  }

  public Object valueOf(Object object) {
    return object;
  }
}
