// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiTypeParameterList.
package com.intellij.psi;

public interface PsiTypeParameterList extends PsiElement {
  PsiTypeParameter[] getTypeParameters();
}
