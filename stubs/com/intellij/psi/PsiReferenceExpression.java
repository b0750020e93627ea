// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiReferenceExpression.
package com.intellij.psi;

public interface PsiReferenceExpression extends PsiExpression, PsiReference {
  /**
   * Always resolves to null here, unlike the IDE, which gives the target.
   */
  default com.intellij.psi.PsiElement resolve() { return null; }
  String getReferenceName();
  PsiExpression getQualifierExpression();
  PsiReferenceParameterList getParameterList();
  JavaResolveResult advancedResolve(boolean incompleteCode);
}
