// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.LayeredLexer.
package com.intellij.lexer;

/** Hands the text of some of its base lexer's tokens to other lexers (layers) and gives their tokens instead. */
public class LayeredLexer extends LexerBase {
  private final Lexer myBase;
  private final java.util.Map<com.intellij.psi.tree.IElementType, Lexer> myLayers = new java.util.HashMap<com.intellij.psi.tree.IElementType, Lexer>();
  private Lexer myCurrentLayer;

  public LayeredLexer(Lexer baseLexer) {
    myBase = baseLexer;
  }

  public void registerSelfStoppingLayer(Lexer lexer, com.intellij.psi.tree.IElementType[] startTokens, com.intellij.psi.tree.IElementType[] stopTokens) {
    // Stop tokens are ignored here: the layer lexes only the one base token's text, whereas the
    // host's self-stopping layer runs on past it until a stop token.
    for (com.intellij.psi.tree.IElementType token : startTokens) myLayers.put(token, lexer);
  }

  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBase.start(buffer, startOffset, endOffset, initialState);
    myCurrentLayer = null;
    enterLayer();
  }

  private void enterLayer() {
    final Lexer layer = myBase.getTokenType() == null ? null : myLayers.get(myBase.getTokenType());
    if (layer != null) {
      layer.start(myBase.getBufferSequence(), myBase.getTokenStart(), myBase.getTokenEnd(), 0);
      myCurrentLayer = layer.getTokenType() == null ? null : layer;
    }
  }

  public int getState() {
    return myBase.getState();
  }

  public com.intellij.psi.tree.IElementType getTokenType() {
    return myCurrentLayer != null ? myCurrentLayer.getTokenType() : myBase.getTokenType();
  }

  public int getTokenStart() {
    return myCurrentLayer != null ? myCurrentLayer.getTokenStart() : myBase.getTokenStart();
  }

  public int getTokenEnd() {
    return myCurrentLayer != null ? myCurrentLayer.getTokenEnd() : myBase.getTokenEnd();
  }

  public void advance() {
    if (myCurrentLayer != null) {
      myCurrentLayer.advance();
      if (myCurrentLayer.getTokenType() != null) return;
      myCurrentLayer = null;
    }
    myBase.advance();
    enterLayer();
  }

  public CharSequence getBufferSequence() {
    return myBase.getBufferSequence();
  }

  public int getBufferEnd() {
    return myBase.getBufferEnd();
  }
}
