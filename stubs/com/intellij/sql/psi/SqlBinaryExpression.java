// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlBinaryExpression.
package com.intellij.sql.psi;

public interface SqlBinaryExpression {
}
