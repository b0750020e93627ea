// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.RefactoringFactory.
package com.intellij.refactoring;

public interface RefactoringFactory {
}
