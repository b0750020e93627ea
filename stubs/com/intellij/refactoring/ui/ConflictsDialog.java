// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.ui.ConflictsDialog.
package com.intellij.refactoring.ui;

public interface ConflictsDialog {
}
