// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlStatement.
package com.intellij.sql.psi;

public interface SqlStatement extends SqlElement {
}
