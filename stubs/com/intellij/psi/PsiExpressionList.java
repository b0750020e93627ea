// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiExpressionList.
package com.intellij.psi;

public interface PsiExpressionList extends PsiElement {
  PsiExpression[] getExpressions();
}
