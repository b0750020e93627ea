// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.TreeUtil.
package com.intellij.psi.impl.source.tree;

public class TreeUtil {
  /** Trees of the stand-in are built whole, so there is nothing left to parse. */
  public static void ensureParsed(com.intellij.lang.ASTNode node) {
  }
  public static com.intellij.lang.ASTNode findParent(com.intellij.lang.ASTNode element, com.intellij.psi.tree.IElementType type) { for (com.intellij.lang.ASTNode parent = element == null ? null : element.getTreeParent(); parent != null; parent = parent.getTreeParent()) { if (parent.getElementType() == type) return parent; } return null; }
  public static com.intellij.lang.ASTNode skipElements(com.intellij.lang.ASTNode element, com.intellij.psi.tree.TokenSet types) {
    while (element != null && types.contains(element.getElementType())) element = element.getTreeNext();
    return element;
  }
  public static com.intellij.lang.ASTNode skipElementsBack(com.intellij.lang.ASTNode element, com.intellij.psi.tree.TokenSet types) {
    while (element != null && types.contains(element.getElementType())) element = element.getTreePrev();
    return element;
  }
}
