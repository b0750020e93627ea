// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlHavingClause.
package com.intellij.sql.psi;

public interface SqlHavingClause extends SqlClause {
}
