// Stand-in for the host IDE (not rebuilt): com.intellij.aop.psi.PsiPointcutExpression.
package com.intellij.aop.psi;

public interface PsiPointcutExpression extends com.intellij.psi.PsiElement {
}
