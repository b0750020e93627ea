// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiImportList.
package com.intellij.psi;

public interface PsiImportList extends PsiElement {
  PsiImportStatement[] getImportStatements();
}
