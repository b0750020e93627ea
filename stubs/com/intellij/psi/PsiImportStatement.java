// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiImportStatement.
package com.intellij.psi;

public interface PsiImportStatement {
  String getQualifiedName();
  PsiElement resolve();
}
