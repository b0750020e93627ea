// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiPolyadicExpression.
package com.intellij.psi;

public interface PsiPolyadicExpression extends PsiExpression {
  PsiExpression[] getOperands();

  com.intellij.psi.tree.IElementType getOperationTokenType();
}
