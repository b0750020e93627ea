// Stand-in for the host IDE (not rebuilt): com.intellij.lang.LighterASTNode.
package com.intellij.lang;

public interface LighterASTNode {
  com.intellij.psi.tree.IElementType getTokenType();

  int getStartOffset();

  int getEndOffset();
}
