// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiJavaToken.
package com.intellij.psi;

public interface PsiJavaToken extends PsiElement {
  com.intellij.psi.tree.IElementType getTokenType();
}
