// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlTableExpression.
package com.intellij.sql.psi;

public interface SqlTableExpression extends SqlExpression {
  SqlFromClause getFromClause();

  SqlWhereClause getWhereClause();
}
