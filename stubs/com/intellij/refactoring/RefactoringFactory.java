// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.RefactoringFactory.
package com.intellij.refactoring;

public interface RefactoringFactory {
  /**
   * A new object on each call; the host hands out a project service.
   */
  static RefactoringFactory getInstance(com.intellij.openapi.project.Project project) {
    return new RefactoringFactory() {};
  }

  /** A rename of the element and its usages; the stand-in host finds no usages and renames nothing. */
  default RenameRefactoring createRename(com.intellij.psi.PsiElement element, String newName) {
    return new RenameRefactoring() {};
  }
}
