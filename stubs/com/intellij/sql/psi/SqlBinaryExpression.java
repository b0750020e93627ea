// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlBinaryExpression.
package com.intellij.sql.psi;

public interface SqlBinaryExpression extends SqlNAryExpression {
  SqlExpression getROperand();

  com.intellij.psi.tree.IElementType getOpSign();
}
