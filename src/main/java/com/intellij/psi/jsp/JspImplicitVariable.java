/*
 * Describes a JSP implicit variable together with its declaration and scope.
 */
package com.intellij.psi.jsp;

public interface JspImplicitVariable extends com.intellij.psi.ImplicitVariable {
  int getDeclarationRange();
  com.intellij.psi.PsiElement getDeclaration();
  com.intellij.psi.PsiElement getDeclarationScope();
}
