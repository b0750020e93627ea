// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlSpecialLiteralExpression.
package com.intellij.sql.psi;

public interface SqlSpecialLiteralExpression extends SqlLiteralExpression {
}
