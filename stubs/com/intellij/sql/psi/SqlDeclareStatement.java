// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlDeclareStatement.
package com.intellij.sql.psi;

public interface SqlDeclareStatement extends SqlStatement {
}
