// Stand-in for the host IDE (not rebuilt): com.intellij.sql.psi.SqlFile.
package com.intellij.sql.psi;

public interface SqlFile extends com.intellij.psi.PsiFile, SqlElement {
}
