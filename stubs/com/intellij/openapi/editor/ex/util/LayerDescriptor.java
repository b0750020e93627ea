// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.ex.util.LayerDescriptor.
package com.intellij.openapi.editor.ex.util;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;

/** A layer of highlighting: the text of one token type highlighted by another language's highlighter. */
public class LayerDescriptor {
  private final SyntaxHighlighter myLayerHighlighter;
  private final String myTokenSeparator;

  public LayerDescriptor(SyntaxHighlighter layerHighlighter, String tokenSeparator) {
    myLayerHighlighter = layerHighlighter;
    myTokenSeparator = tokenSeparator;
  }

  public SyntaxHighlighter getLayerHighlighter() { return myLayerHighlighter; }

  public String getTokenSeparator() { return myTokenSeparator; }
}
