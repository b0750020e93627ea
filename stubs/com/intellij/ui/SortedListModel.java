// Stand-in for the host IDE (not rebuilt): com.intellij.ui.SortedListModel.
package com.intellij.ui;

public interface SortedListModel<T> {
}
