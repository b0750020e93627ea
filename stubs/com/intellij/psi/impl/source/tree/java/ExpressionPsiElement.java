// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.java.ExpressionPsiElement.
package com.intellij.psi.impl.source.tree.java;

/** An expression node of the syntax tree that is its own PSI element. */
public class ExpressionPsiElement extends com.intellij.psi.impl.source.tree.CompositePsiElement {
  public ExpressionPsiElement(com.intellij.psi.tree.IElementType type) {
    super(type);
  }
}
