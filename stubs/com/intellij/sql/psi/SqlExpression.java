// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlExpression.
package com.intellij.sql.psi;

public interface SqlExpression extends SqlElement {
  SqlType getSqlType();
}
