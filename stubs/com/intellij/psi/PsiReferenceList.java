// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiReferenceList.
package com.intellij.psi;

public interface PsiReferenceList extends PsiElement {
  PsiClassType[] getReferencedTypes();
  default com.intellij.psi.PsiJavaCodeReferenceElement[] getReferenceElements() { return null; }
}
