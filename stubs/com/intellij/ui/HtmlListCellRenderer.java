// Stand-in for the host IDE (not rebuilt): com.intellij.ui.HtmlListCellRenderer.
package com.intellij.ui;

public class HtmlListCellRenderer<T> {
}
