// Stand-in for the host IDE (not rebuilt): com.intellij.ui.BooleanTableCellRenderer.
package com.intellij.ui;

public class BooleanTableCellRenderer {
}
