// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.rename.PsiElementRenameHandler.
package com.intellij.refactoring.rename;

public interface PsiElementRenameHandler {
}
