// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlCommonTokens.
package com.intellij.sql.psi;

public interface SqlCommonTokens {
}
