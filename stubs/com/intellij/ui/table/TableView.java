// Stand-in for the host IDE (not rebuilt): com.intellij.ui.table.TableView.
package com.intellij.ui.table;

public class TableView<T> {
}
