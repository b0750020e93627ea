// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiThisExpression.
package com.intellij.psi;

public interface PsiThisExpression extends PsiExpression {
  /**
   * Always null here; the IDE gives the enclosing element.
   */
  default com.intellij.psi.PsiElement getParent() { return null; }
}
