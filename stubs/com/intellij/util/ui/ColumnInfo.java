// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.ColumnInfo.
package com.intellij.util.ui;

public class ColumnInfo<T, U> {
}
