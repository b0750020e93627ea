// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlCommonKeywords.
package com.intellij.sql.psi;

public interface SqlCommonKeywords {
}
