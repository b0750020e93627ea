// Stand-in for the host IDE (not rebuilt): com.intellij.lang.WhitespacesAndCommentsBinder.
package com.intellij.lang;

/** Decides which of the white space and comment tokens at a node's edge the node takes in. */
public interface WhitespacesAndCommentsBinder {
  interface TokenTextGetter {
    CharSequence get(int i);
  }

  /** tokens: the white space and comments before the node, in text order; the result is the index among them where the node starts. */
  int getEdgePosition(java.util.List<com.intellij.psi.tree.IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter);
}
