package com.intellij.javaee.module.view.common.attributes;

import com.intellij.util.ui.ColumnInfo;

/**
 * An empty, untitled last column that takes the table's spare width.
 */
public class SpacerColumnInfo extends ColumnInfo<Object, String> {
  public SpacerColumnInfo() {
    super("");
  }

  public String valueOf(Object o) {
    // Every row shows an empty string, never null.
    return "";
  }
}
