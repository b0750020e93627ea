// Stand-in for the host IDE (not rebuilt): com.intellij.aop.psi.AopReferenceExpression.
package com.intellij.aop.psi;

public interface AopReferenceExpression extends com.intellij.psi.PsiElement {
  com.intellij.psi.PsiElement resolve();
}
