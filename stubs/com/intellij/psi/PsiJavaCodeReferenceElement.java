// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiJavaCodeReferenceElement.
package com.intellij.psi;

public interface PsiJavaCodeReferenceElement extends PsiElement, PsiReference {
  PsiJavaCodeReferenceElement[] EMPTY_ARRAY = new PsiJavaCodeReferenceElement[0];
  default void delete() { }
  String getReferenceName();
  default PsiElement getReferenceNameElement() { return null; }
  default PsiReferenceParameterList getParameterList() { return null; }
  String getQualifiedName();
}
