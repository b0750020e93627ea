// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiClassObjectAccessExpression.
package com.intellij.psi;

public interface PsiClassObjectAccessExpression extends PsiExpression {
  PsiTypeElement getOperand();
  default void delete() { }
}
