// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlExpressionList.
package com.intellij.sql.psi;

public interface SqlExpressionList extends SqlExpression {
  java.util.List<SqlExpression> getExpressionList();
}
