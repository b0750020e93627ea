// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.RefactoringSettings.
package com.intellij.refactoring;

public interface RefactoringSettings {
}
