// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.CodeFragmentTableCellRenderer.
package com.intellij.refactoring.ui;

public class CodeFragmentTableCellRenderer {
}
