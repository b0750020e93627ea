// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlParenthesizedExpression.
package com.intellij.sql.psi;

public interface SqlParenthesizedExpression extends SqlExpression {
  SqlExpression getExpression();
}
