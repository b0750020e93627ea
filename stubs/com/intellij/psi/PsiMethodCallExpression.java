// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiMethodCallExpression.
package com.intellij.psi;

public interface PsiMethodCallExpression extends PsiExpression {
  default com.intellij.psi.PsiMethod resolveMethod() { return null; }
  PsiReferenceExpression getMethodExpression();
  PsiExpressionList getArgumentList();
}
