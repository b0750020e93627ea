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
  /** A builder of the stand-in keeps token types and data only where it says so (PsiBuilderImpl does). */
  default void remapCurrentToken(IElementType type) { }
  default <T> T getUserDataUnprotected(com.intellij.openapi.util.Key<T> key) { return null; }
  default <T> void putUserDataUnprotected(com.intellij.openapi.util.Key<T> key, T value) { }
  /** The stand-in's builder keeps comments where the lexer puts them. */
  default void enforceCommentTokens(com.intellij.psi.tree.TokenSet tokens) { }

  com.intellij.util.diff.FlyweightCapableTreeStructure<LighterASTNode> getLightTree();

  public interface Marker {
    Marker precede();

    void drop();

    void rollbackTo();

    void done(IElementType type);

    void error(String message);
    /** Makes the marked tokens one node of the type (a lazy type's node, else a plain one that keeps them as its children). */
    void collapse(IElementType type);
    /** After done: the binders move the node's edges over the white space and comments there (the stand-in's builder moves the left one). */
    default void setCustomEdgeTokenBinders(WhitespacesAndCommentsBinder left, WhitespacesAndCommentsBinder right) { }
  }
}
