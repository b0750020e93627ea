/*
 * Marks an element holding EL and whether it holds JSF EL.
 */
package com.intellij.psi.jsp.el;

public interface ELExpressionHolder extends com.intellij.psi.PsiElement {
  boolean isJSFELHolder();
}
