// Stand-in for the host IDE (not rebuilt): com.intellij.ui.SortedComboBoxModel.
package com.intellij.ui;

public class SortedComboBoxModel<T> {
}
