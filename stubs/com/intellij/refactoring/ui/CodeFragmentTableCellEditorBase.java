// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.CodeFragmentTableCellEditorBase.
package com.intellij.refactoring.ui;

public class CodeFragmentTableCellEditorBase {
}
