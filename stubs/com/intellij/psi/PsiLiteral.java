// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiLiteral.
package com.intellij.psi;

public interface PsiLiteral extends PsiElement {
  Object getValue();
}
