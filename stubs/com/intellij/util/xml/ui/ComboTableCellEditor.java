// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.ComboTableCellEditor.
package com.intellij.util.xml.ui;

public class ComboTableCellEditor {
}
