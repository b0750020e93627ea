// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.RenameableFakePsiElement.
package com.intellij.psi.impl;

public abstract class RenameableFakePsiElement extends FakePsiElement implements com.intellij.psi.PsiNamedElement {
  private final com.intellij.psi.PsiElement myParent;

  protected RenameableFakePsiElement(com.intellij.psi.PsiElement parent) {
    myParent = parent;
  }

  public com.intellij.psi.PsiElement getParent() {
    return myParent;
  }

  public com.intellij.psi.PsiFile getContainingFile() {
    return myParent == null ? null : myParent.getContainingFile();
  }

  /** Renaming a fake element is the job of the host's refactoring, which the stand-in does not have. */
  public com.intellij.psi.PsiElement setName(String name) throws com.intellij.util.IncorrectOperationException {
    throw new com.intellij.util.IncorrectOperationException("rename is not supported");
  }

  public abstract String getTypeName();
}
