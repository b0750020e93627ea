// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.SharedImplUtil.
package com.intellij.psi.impl.source.tree;

public class SharedImplUtil {
  /** The file whose tree holds the node: the PSI of the tree's root, when that is a file. */
  public static com.intellij.psi.PsiFile getContainingFile(com.intellij.lang.ASTNode thisElement) {
    com.intellij.lang.ASTNode root = thisElement;
    while (root.getTreeParent() != null) root = root.getTreeParent();
    final com.intellij.psi.PsiElement psi = root.getPsi();
    return psi instanceof com.intellij.psi.PsiFile ? (com.intellij.psi.PsiFile)psi : null;
  }
  /** The stand-in interns no text: the identity table. */
  public static com.intellij.util.CharTable findCharTableByTree(com.intellij.lang.ASTNode tree) { return com.intellij.psi.impl.source.IdentityCharTable.INSTANCE; }
}
