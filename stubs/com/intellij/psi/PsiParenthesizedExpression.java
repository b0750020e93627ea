// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiParenthesizedExpression.
package com.intellij.psi;

public interface PsiParenthesizedExpression extends PsiExpression {
  PsiExpression getExpression();
}
