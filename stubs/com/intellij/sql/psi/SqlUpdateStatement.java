// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlUpdateStatement.
package com.intellij.sql.psi;

public interface SqlUpdateStatement extends SqlStatement {
}
