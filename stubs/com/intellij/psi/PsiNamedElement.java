// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiNamedElement.
package com.intellij.psi;

public interface PsiNamedElement extends PsiElement {
  String getName();
  PsiElement setName(String name) throws com.intellij.util.IncorrectOperationException;

  PsiNamedElement[] EMPTY_ARRAY = new PsiNamedElement[0];
}
