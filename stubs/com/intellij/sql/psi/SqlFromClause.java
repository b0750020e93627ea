// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlFromClause.
package com.intellij.sql.psi;

public interface SqlFromClause extends SqlClause {
  SqlExpression getFromExpression();
}
