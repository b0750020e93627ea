// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlAlterStatement.
package com.intellij.sql.psi;

public interface SqlAlterStatement extends SqlStatement {
  SqlReferenceExpression getAlterTargetReference();
}
