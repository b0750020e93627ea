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

  default ASTNode getLastChildNode() {
    ASTNode last = null;
    for (ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) last = child;
    return last;
  }

  default ASTNode findChildByType(com.intellij.psi.tree.IElementType type) {
    for (ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) if (child.getElementType() == type) return child;
    return null;
  }

  default ASTNode findChildByType(com.intellij.psi.tree.TokenSet types) {
    for (ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) if (types.contains(child.getElementType())) return child;
    return null;
  }

  default ASTNode[] getChildren(com.intellij.psi.tree.TokenSet filter) {
    java.util.List<ASTNode> result = new java.util.ArrayList<>();
    for (ASTNode child = getFirstChildNode(); child != null; child = child.getTreeNext()) if (filter == null || filter.contains(child.getElementType())) result.add(child);
    return result.toArray(new ASTNode[0]);
  }

  /** Tree changes are the host's job; the stand-in has no writable tree. */
  default void replaceChild(ASTNode oldChild, ASTNode newChild) {
    throw new UnsupportedOperationException("replaceChild");
  }

  default ASTNode getTreePrev() {
    ASTNode parent = getTreeParent();
    if (parent == null) return null;
    ASTNode prev = null;
    for (ASTNode child = parent.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child == this || child.equals(this)) return prev;
      prev = child;
    }
    return null;
  }
  /** The leaf that covers the offset (relative to this node), or null past its end. */
  default ASTNode findLeafElementAt(int offset) {
    ASTNode node = this;
    descend:
    while (true) {
      ASTNode child = node.getFirstChildNode();
      if (child == null) return node;
      for (; child != null; child = child.getTreeNext()) {
        final int length = child.getTextLength();
        if (offset < length) { node = child; continue descend; }
        offset -= length;
      }
      return null;
    }
  }
  default CharSequence getChars() { return getText(); }
  /** The stand-in keeps no data on plain nodes (nodes that are their own PSI keep it there). */
  default <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) { }
  /** The stand-in keeps no data on nodes that would travel with their copies. */
  default <T> void putCopyableUserData(com.intellij.openapi.util.Key<T> key, T value) { }
  /** The stand-in interns no text: the identity table. */
  default com.intellij.util.CharTable getCharTable() { return com.intellij.psi.impl.source.IdentityCharTable.INSTANCE; }
  /**
   * Throws here, whereas the host's node moves all children of the other parent into this node in
   * place of its own.
   */
  default void replaceAllChildrenToChildrenOf(ASTNode anotherParent) { throw new UnsupportedOperationException("replaceAllChildrenToChildrenOf"); }
}
