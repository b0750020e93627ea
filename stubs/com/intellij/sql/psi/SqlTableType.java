// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlTableType.
package com.intellij.sql.psi;

public interface SqlTableType {
}
