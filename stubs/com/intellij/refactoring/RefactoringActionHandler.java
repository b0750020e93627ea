// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.RefactoringActionHandler.
package com.intellij.refactoring;

public interface RefactoringActionHandler {
}
