// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.rename.RenameDialog.
package com.intellij.refactoring.rename;

public interface RenameDialog {
}
