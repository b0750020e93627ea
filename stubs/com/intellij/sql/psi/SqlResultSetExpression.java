// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlResultSetExpression.
package com.intellij.sql.psi;

public interface SqlResultSetExpression extends SqlExpression {
}
