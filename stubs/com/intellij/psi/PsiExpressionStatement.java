// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiExpressionStatement.
package com.intellij.psi;

public interface PsiExpressionStatement extends PsiStatement {
  PsiExpression getExpression();
}
