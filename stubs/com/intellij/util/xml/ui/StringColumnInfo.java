// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.StringColumnInfo.
package com.intellij.util.xml.ui;

import com.intellij.util.ui.ColumnInfo;

public class StringColumnInfo<T> extends ColumnInfo<T, String> {
  public StringColumnInfo(String name) {
    super(name);
  }

  public String valueOf(T object) {
    return object == null ? null : object.toString();
  }
}
