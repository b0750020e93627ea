// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiComment.
package com.intellij.psi;

public interface PsiComment extends PsiElement {
  com.intellij.psi.tree.IElementType getTokenType();
}
