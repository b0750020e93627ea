// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiExpression.
package com.intellij.psi;

public interface PsiExpression extends PsiElement, PsiAnnotationMemberValue {
  PsiExpression[] EMPTY_ARRAY = new PsiExpression[0];
  PsiType getType();
}
