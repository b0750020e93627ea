/*
 * Holds the parameter expressions of an EL call.
 */
package com.intellij.psi.jsp.el;

public interface ELParameterList extends com.intellij.psi.PsiElement {
  ELExpression[] getParameters();
}
