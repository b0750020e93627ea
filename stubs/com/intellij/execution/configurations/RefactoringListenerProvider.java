// Stand-in for the host IDE (not rebuilt): com.intellij.execution.configurations.RefactoringListenerProvider.
package com.intellij.execution.configurations;

public interface RefactoringListenerProvider {
  com.intellij.refactoring.listeners.RefactoringElementListener getRefactoringElementListener(com.intellij.psi.PsiElement element);
}
