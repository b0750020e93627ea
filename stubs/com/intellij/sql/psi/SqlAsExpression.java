// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlAsExpression.
package com.intellij.sql.psi;

public interface SqlAsExpression extends SqlExpression, SqlDefinition {
}
