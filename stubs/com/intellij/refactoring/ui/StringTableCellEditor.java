// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.StringTableCellEditor.
package com.intellij.refactoring.ui;

public class StringTableCellEditor {
}
