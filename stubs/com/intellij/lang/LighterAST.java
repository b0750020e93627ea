// Stand-in for the host IDE (not rebuilt): com.intellij.lang.LighterAST.
package com.intellij.lang;

public abstract class LighterAST {
  private final com.intellij.util.CharTable myCharTable;

  protected LighterAST(com.intellij.util.CharTable charTable) {
    myCharTable = charTable;
  }

  public com.intellij.util.CharTable getCharTable() {
    return myCharTable;
  }

  public abstract LighterASTNode getRoot();

  public abstract LighterASTNode getParent(LighterASTNode node);

  public abstract java.util.List<LighterASTNode> getChildren(LighterASTNode parent);
}
