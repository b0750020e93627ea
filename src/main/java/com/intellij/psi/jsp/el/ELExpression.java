/*
 * Root type of EL expressions; each one reports its PSI type.
 */
package com.intellij.psi.jsp.el;

public interface ELExpression extends com.intellij.psi.PsiElement {
  ELExpression[] EMPTY_ARRAY = new ELExpression[0];
  com.intellij.psi.PsiType getType();
}
