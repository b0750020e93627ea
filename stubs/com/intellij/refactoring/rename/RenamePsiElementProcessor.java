// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.rename.RenamePsiElementProcessor.
package com.intellij.refactoring.rename;

public abstract class RenamePsiElementProcessor {

  public abstract boolean canProcessElement(com.intellij.psi.PsiElement element);

  /** Adds more elements to rename together with the element; none by default. */
  public void prepareRenaming(com.intellij.psi.PsiElement element, String newName, java.util.Map<com.intellij.psi.PsiElement, String> allRenames) {
  }

  public com.intellij.psi.PsiElement substituteElementToRename(com.intellij.psi.PsiElement element, com.intellij.openapi.editor.Editor editor) {
    return element;
  }
}
