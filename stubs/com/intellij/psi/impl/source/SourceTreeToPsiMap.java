// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.SourceTreeToPsiMap.
package com.intellij.psi.impl.source;

public class SourceTreeToPsiMap {
  public static com.intellij.lang.ASTNode psiElementToTree(com.intellij.psi.PsiElement psiElement) { return psiElement == null ? null : psiElement.getNode(); }
  public static com.intellij.psi.PsiElement treeElementToPsi(com.intellij.lang.ASTNode element) { return element == null ? null : element.getPsi(); }
}
