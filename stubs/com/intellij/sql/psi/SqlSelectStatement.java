// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlSelectStatement.
package com.intellij.sql.psi;

public interface SqlSelectStatement extends SqlStatement {
}
