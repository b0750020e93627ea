// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.java.PsiExpressionListImpl.
package com.intellij.psi.impl.source.tree.java;

/** An argument list node: its expression children. */
public class PsiExpressionListImpl extends com.intellij.psi.impl.source.tree.CompositePsiElement implements com.intellij.psi.PsiExpressionList {
  public PsiExpressionListImpl() {
    super(com.intellij.psi.impl.source.tree.JavaElementType.EXPRESSION_LIST);
  }

  public com.intellij.psi.PsiExpression[] getExpressions() {
    final java.util.List<com.intellij.psi.PsiExpression> result = new java.util.ArrayList<com.intellij.psi.PsiExpression>();
    for (com.intellij.psi.PsiElement child : getChildren()) if (child instanceof com.intellij.psi.PsiExpression) result.add((com.intellij.psi.PsiExpression)child);
    return result.toArray(com.intellij.psi.PsiExpression.EMPTY_ARRAY);
  }
}
