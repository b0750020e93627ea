// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiUtilCore.
package com.intellij.psi.util;

public interface PsiUtilCore {
  static com.intellij.psi.PsiElement[] toPsiElementArray(java.util.Collection<? extends com.intellij.psi.PsiElement> collection) { return collection.toArray(com.intellij.psi.PsiElement.EMPTY_ARRAY); }
  static com.intellij.psi.tree.IElementType getElementType(com.intellij.psi.PsiElement element) {
    final com.intellij.lang.ASTNode node = element == null ? null : element.getNode();
    return node == null ? null : node.getElementType();
  }
  static com.intellij.psi.PsiFile[] toPsiFileArray(java.util.Collection<? extends com.intellij.psi.PsiFile> collection) { return collection.toArray(new com.intellij.psi.PsiFile[collection.size()]); }
}
