// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlJoinExpression.
package com.intellij.sql.psi;

public interface SqlJoinExpression extends SqlExpression {
}
