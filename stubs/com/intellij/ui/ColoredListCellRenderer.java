// Stand-in for the host IDE (not rebuilt): com.intellij.ui.ColoredListCellRenderer.
package com.intellij.ui;

public abstract class ColoredListCellRenderer {
}
