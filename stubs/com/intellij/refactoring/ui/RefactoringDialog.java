// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.RefactoringDialog.
package com.intellij.refactoring.ui;

public class RefactoringDialog {
}
