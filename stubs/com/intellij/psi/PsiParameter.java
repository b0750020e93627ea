// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiParameter.
package com.intellij.psi;

public interface PsiParameter extends PsiVariable {
  PsiParameter[] EMPTY_ARRAY = new PsiParameter[0];
  PsiElement getDeclarationScope();
  boolean isVarArgs();
  default com.intellij.psi.PsiTypeElement getTypeElement() { return null; }
}
