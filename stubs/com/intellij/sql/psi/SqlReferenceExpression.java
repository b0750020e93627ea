// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlReferenceExpression.
package com.intellij.sql.psi;

public interface SqlReferenceExpression {
}
