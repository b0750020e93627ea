// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.PsiClassTableCellEditor.
package com.intellij.util.xml.ui;

public class PsiClassTableCellEditor {
}
