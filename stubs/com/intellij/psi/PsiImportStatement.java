// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiImportStatement.
package com.intellij.psi;

public interface PsiImportStatement extends PsiImportStatementBase {
  PsiImportStatement[] EMPTY_ARRAY = new PsiImportStatement[0];
  String getQualifiedName();
  PsiElement resolve();
}
