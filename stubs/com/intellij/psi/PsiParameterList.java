// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiParameterList.
package com.intellij.psi;

public interface PsiParameterList extends PsiElement {
  PsiParameter[] getParameters();
  int getParametersCount();
  int getParameterIndex(PsiParameter parameter);
}
