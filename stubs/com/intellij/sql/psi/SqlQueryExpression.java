// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlQueryExpression.
package com.intellij.sql.psi;

public interface SqlQueryExpression extends SqlResultSetExpression {
  SqlTableExpression getTableExpression();
}
