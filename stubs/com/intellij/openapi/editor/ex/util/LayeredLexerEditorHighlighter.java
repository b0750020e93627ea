// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.ex.util.LayeredLexerEditorHighlighter.
package com.intellij.openapi.editor.ex.util;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

/** Highlights with one lexer, and the text of registered token types with the layers' highlighters. */
public class LayeredLexerEditorHighlighter implements EditorHighlighter {
  private final SyntaxHighlighter myHighlighter;
  private final EditorColorsScheme myScheme;
  private final Lexer myLexer;
  private final Map<IElementType, LayerDescriptor> myLayers = new HashMap<>();

  public LayeredLexerEditorHighlighter(SyntaxHighlighter highlighter, EditorColorsScheme scheme) {
    myHighlighter = highlighter;
    myScheme = scheme;
    myLexer = highlighter.getHighlightingLexer();
  }

  public synchronized void registerLayer(IElementType tokenType, LayerDescriptor layerHighlighter) {
    myLayers.put(tokenType, layerHighlighter);
  }

  public LayerDescriptor getLayer(IElementType tokenType) {
    return myLayers.get(tokenType);
  }

  protected Lexer getLexer() {
    return myLexer;
  }

  /** Whether the layers changed so that the text must be highlighted again. */
  protected boolean updateLayers() {
    return false;
  }

  public SyntaxHighlighter getSyntaxHighlighter() {
    return myHighlighter;
  }

  public EditorColorsScheme getScheme() {
    return myScheme;
  }

  private CharSequence myText = "";

  public void setText(CharSequence text) {
    myText = text;
  }

  /** The token at startOffset of the text last set, from the base lexer. */
  public HighlighterIterator createIterator(int startOffset) {
    final Lexer lexer = getLexer();
    lexer.start(myText, 0, myText.length(), 0);
    while (lexer.getTokenType() != null && lexer.getTokenEnd() <= startOffset) lexer.advance();
    return new HighlighterIterator() {
      public IElementType getTokenType() {
        return lexer.getTokenType();
      }
    };
  }
}
