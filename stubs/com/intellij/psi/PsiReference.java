// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiReference.
package com.intellij.psi;

public interface PsiReference {
  PsiReference[] EMPTY_ARRAY = new PsiReference[0];
  PsiElement getElement();
  com.intellij.openapi.util.TextRange getRangeInElement();
  PsiElement resolve();
  String getCanonicalText();
  PsiElement handleElementRename(String newElementName) throws com.intellij.util.IncorrectOperationException;
  PsiElement bindToElement(PsiElement element) throws com.intellij.util.IncorrectOperationException;
  boolean isReferenceTo(PsiElement element);
  Object[] getVariants();
  boolean isSoft();
}
