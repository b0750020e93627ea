// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.ListTableModel.
package com.intellij.util.ui;

public class ListTableModel<T> {
}
