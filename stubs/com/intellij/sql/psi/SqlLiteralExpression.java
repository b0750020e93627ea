// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlLiteralExpression.
package com.intellij.sql.psi;

public interface SqlLiteralExpression extends SqlExpression {
}
