// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlSetClause.
package com.intellij.sql.psi;

public interface SqlSetClause extends SqlClause {
}
