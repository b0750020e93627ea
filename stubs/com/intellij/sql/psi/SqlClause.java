// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlClause.
package com.intellij.sql.psi;

public interface SqlClause extends SqlElement {
}
