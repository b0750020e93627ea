// Stand-in for the host IDE (not rebuilt): com.intellij.psi.templateLanguages.TemplateDataHighlighterWrapper.
package com.intellij.psi.templateLanguages;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.psi.tree.IElementType;

/** Highlights template data with the data language's highlighter. */
public class TemplateDataHighlighterWrapper implements SyntaxHighlighter {
  private final SyntaxHighlighter myHighlighter;

  public TemplateDataHighlighterWrapper(SyntaxHighlighter highlighter) {
    myHighlighter = highlighter;
  }

  public Lexer getHighlightingLexer() {
    return myHighlighter.getHighlightingLexer();
  }

  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    return myHighlighter.getTokenHighlights(tokenType);
  }
}
