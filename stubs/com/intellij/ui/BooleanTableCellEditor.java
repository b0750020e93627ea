// Stand-in for the host IDE (not rebuilt): com.intellij.ui.BooleanTableCellEditor.
package com.intellij.ui;

public class BooleanTableCellEditor {
}
