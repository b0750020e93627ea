// Stand-in for the host IDE (not rebuilt): com.intellij.lang.BracePair.
package com.intellij.lang;

public class BracePair {
  private final com.intellij.psi.tree.IElementType myLeftBrace;
  private final com.intellij.psi.tree.IElementType myRightBrace;
  private final boolean myStructural;

  public BracePair(com.intellij.psi.tree.IElementType leftBrace, com.intellij.psi.tree.IElementType rightBrace, boolean structural) {
    myLeftBrace = leftBrace;
    myRightBrace = rightBrace;
    myStructural = structural;
  }

  public com.intellij.psi.tree.IElementType getLeftBraceType() { return myLeftBrace; }

  public com.intellij.psi.tree.IElementType getRightBraceType() { return myRightBrace; }

  public boolean isStructural() { return myStructural; }
}
