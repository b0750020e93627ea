// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.RefactoringActionHandler.
package com.intellij.refactoring;

public interface RefactoringActionHandler {
  void invoke(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file,
              com.intellij.openapi.actionSystem.DataContext dataContext);

  void invoke(com.intellij.openapi.project.Project project, com.intellij.psi.PsiElement[] elements,
              com.intellij.openapi.actionSystem.DataContext dataContext);
}
