// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiImportStaticStatement.
package com.intellij.psi;

public interface PsiImportStaticStatement extends PsiImportStatementBase {
  PsiClass resolveTargetClass();
  String getReferenceName();
}
