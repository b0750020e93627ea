// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.TreeUtil.
package com.intellij.psi.impl.source.tree;

public class TreeUtil {
  /** The root of the node's tree (the file's node). */
  public static com.intellij.lang.ASTNode getFileElement(com.intellij.lang.ASTNode element) {
    com.intellij.lang.ASTNode root = element;
    while (root.getTreeParent() != null) root = root.getTreeParent();
    return root;
  }
  /** The first leaf under the node (the node itself when it is a leaf), or null. */
  public static com.intellij.lang.ASTNode findFirstLeaf(com.intellij.lang.ASTNode element) {
    if (element == null) return null;
    if (element.getFirstChildNode() == null) return element instanceof CompositeElement ? null : element;
    for (com.intellij.lang.ASTNode child = element.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      final com.intellij.lang.ASTNode leaf = findFirstLeaf(child);
      if (leaf != null) return leaf;
    }
    return null;
  }
  /** The leaf after the node in its tree, or null. */
  public static com.intellij.lang.ASTNode nextLeaf(com.intellij.lang.ASTNode start) {
    for (com.intellij.lang.ASTNode node = start; node != null; node = node.getTreeParent()) {
      for (com.intellij.lang.ASTNode next = node.getTreeNext(); next != null; next = next.getTreeNext()) {
        final com.intellij.lang.ASTNode leaf = findFirstLeaf(next);
        if (leaf != null) return leaf;
      }
    }
    return null;
  }
  /** The leaf before the node in its tree, or null. */
  public static com.intellij.lang.ASTNode prevLeaf(com.intellij.lang.ASTNode start) {
    for (com.intellij.lang.ASTNode node = start; node != null; node = node.getTreeParent()) {
      for (com.intellij.lang.ASTNode prev = node.getTreePrev(); prev != null; prev = prev.getTreePrev()) {
        final com.intellij.lang.ASTNode leaf = findLastLeaf(prev);
        if (leaf != null) return leaf;
      }
    }
    return null;
  }
  /** The last leaf under the node, or null when it has none. */
  public static com.intellij.lang.ASTNode findLastLeaf(com.intellij.lang.ASTNode element) {
    com.intellij.lang.ASTNode last = element == null ? null : element.getLastChildNode();
    if (last == null) return element != null && element.getFirstChildNode() == null && !(element instanceof CompositeElement) ? element : null;
    for (; last != null; last = last.getTreePrev()) {
      final com.intellij.lang.ASTNode leaf = findLastLeaf(last);
      if (leaf != null) return leaf;
    }
    return null;
  }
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
