// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlDmlInstruction.
package com.intellij.sql.psi;

public interface SqlDmlInstruction extends SqlElement {
  SqlExpression getTargetExpression();

  SqlTableType getTargetType();
}
