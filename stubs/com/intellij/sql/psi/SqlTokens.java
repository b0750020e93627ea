// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlTokens.
package com.intellij.sql.psi;

public interface SqlTokens {
}
