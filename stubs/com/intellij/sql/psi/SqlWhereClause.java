// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlWhereClause.
package com.intellij.sql.psi;

public interface SqlWhereClause extends SqlClause {
}
