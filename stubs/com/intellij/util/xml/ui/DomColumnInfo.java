// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomColumnInfo.
package com.intellij.util.xml.ui;

import com.intellij.util.ui.ColumnInfo;

public abstract class DomColumnInfo<T, U> extends ColumnInfo<T, U> {
  public DomColumnInfo(String name) {
    super(name);
  }
}
