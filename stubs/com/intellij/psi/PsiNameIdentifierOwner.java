// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiNameIdentifierOwner.
package com.intellij.psi;

public interface PsiNameIdentifierOwner extends PsiNamedElement {
  PsiElement getNameIdentifier();
}
