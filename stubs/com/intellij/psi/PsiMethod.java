// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiMethod.
package com.intellij.psi;

public interface PsiMethod extends PsiMember, PsiNamedElement, PsiTypeParameterListOwner {
  PsiMethod[] EMPTY_ARRAY = new PsiMethod[0];
  PsiType getReturnType();
  PsiParameterList getParameterList();
  PsiReferenceList getThrowsList();
  boolean isConstructor();
  boolean isVarArgs();
  PsiIdentifier getNameIdentifier();
  String getName();
}
