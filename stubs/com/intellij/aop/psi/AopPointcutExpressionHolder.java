// Stand-in for the host IDE (not rebuilt): com.intellij.aop.psi.AopPointcutExpressionHolder.
package com.intellij.aop.psi;

public interface AopPointcutExpressionHolder extends com.intellij.psi.PsiElement {
  PsiPointcutExpression getPointcutExpression();
}
