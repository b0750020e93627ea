// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiReferenceParameterList.
package com.intellij.psi;

public interface PsiReferenceParameterList extends PsiElement {
  PsiTypeElement[] getTypeParameterElements();
}
