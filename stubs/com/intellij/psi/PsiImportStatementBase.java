// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiImportStatementBase.
package com.intellij.psi;

public interface PsiImportStatementBase {
}
