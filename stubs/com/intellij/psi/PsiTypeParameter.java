// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiTypeParameter.
package com.intellij.psi;

public interface PsiTypeParameter extends PsiClass {
  PsiTypeParameter[] EMPTY_ARRAY = new PsiTypeParameter[0];
  PsiTypeParameterListOwner getOwner();
  int getIndex();
}
