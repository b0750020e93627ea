// Stand-in for the host IDE (not rebuilt): com.intellij.lang.ASTNode.
package com.intellij.lang;

public interface ASTNode {
  com.intellij.psi.tree.IElementType getElementType();
  String getText();
  com.intellij.openapi.util.TextRange getTextRange();
  int getStartOffset();
  int getTextLength();
  com.intellij.psi.PsiElement getPsi();
  ASTNode getFirstChildNode();
  ASTNode getTreeNext();
  ASTNode getTreeParent();
}
