// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomColumnInfo.
package com.intellij.util.xml.ui;

import com.intellij.util.ui.ColumnInfo;

public abstract class DomColumnInfo<T, U> extends ColumnInfo<T, U> {
  private javax.swing.table.TableCellRenderer myRenderer;

  public DomColumnInfo(String name) {
    super(name);
  }

  public DomColumnInfo(String name, javax.swing.table.TableCellRenderer renderer) {
    super(name);
    myRenderer = renderer;
  }

  public javax.swing.table.TableCellRenderer getRenderer(T value) {
    return myRenderer;
  }
}
