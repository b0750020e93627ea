// Stand-in for the host IDE (not rebuilt): com.intellij.psi.formatter.xml.ReadOnlyBlock.
package com.intellij.psi.formatter.xml;

/** A block the formatter leaves as it is. */
public class ReadOnlyBlock implements com.intellij.formatting.Block {
  private final com.intellij.lang.ASTNode myNode;

  public ReadOnlyBlock(com.intellij.lang.ASTNode node) {
    myNode = node;
  }

  public com.intellij.lang.ASTNode getNode() {
    return myNode;
  }
}
