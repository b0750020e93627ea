// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiLiteralExpression.
package com.intellij.psi;

public interface PsiLiteralExpression extends PsiLiteral, PsiExpression {
  default java.lang.Object getValue() { return null; }
}
