// Stand-in for the host IDE (not rebuilt): com.intellij.lang.PsiBuilder.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

public interface PsiBuilder {
  IElementType getTokenType();

  String getTokenText();

  int getCurrentOffset();

  void advanceLexer();

  boolean eof();

  Marker mark();

  void error(String messageText);

  void setTokenTypeRemapper(ITokenTypeRemapper remapper);

  ASTNode getTreeBuilt();

  com.intellij.util.diff.FlyweightCapableTreeStructure<LighterASTNode> getLightTree();

  public interface Marker {
    Marker precede();

    void drop();

    void rollbackTo();

    void done(IElementType type);

    void error(String message);
  }
}
