// Stand-in for the host IDE (not rebuilt): com.intellij.ide.ui.ListCellRendererWrapper.
package com.intellij.ide.ui;

public class ListCellRendererWrapper<T> {
}
