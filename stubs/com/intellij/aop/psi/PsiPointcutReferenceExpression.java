// Stand-in for the host IDE (not rebuilt): com.intellij.aop.psi.PsiPointcutReferenceExpression.
package com.intellij.aop.psi;

public interface PsiPointcutReferenceExpression extends PsiPointcutExpression {
  AopReferenceExpression getReferenceExpression();
}
