// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.ComboBoxCellEditor.
package com.intellij.util.ui;

public abstract class ComboBoxCellEditor {
}
