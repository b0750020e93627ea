// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlNAryExpression.
package com.intellij.sql.psi;

public interface SqlNAryExpression extends SqlExpression {
  SqlExpression getLOperand();

  com.intellij.psi.PsiElement getOpSignElement();
}
