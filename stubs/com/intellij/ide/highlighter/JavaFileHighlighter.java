// Stand-in for the host IDE (not rebuilt): com.intellij.ide.highlighter.JavaFileHighlighter.
package com.intellij.ide.highlighter;

/** The highlighter of Java code at a language level; the stand-in colours no tokens. */
public class JavaFileHighlighter extends com.intellij.openapi.fileTypes.SyntaxHighlighterBase {
  private final com.intellij.pom.java.LanguageLevel myLanguageLevel;

  public JavaFileHighlighter(com.intellij.pom.java.LanguageLevel languageLevel) {
    myLanguageLevel = languageLevel;
  }

  public com.intellij.lexer.Lexer getHighlightingLexer() {
    return new com.intellij.lexer.JavaHighlightingLexer(myLanguageLevel);
  }

  public com.intellij.openapi.editor.colors.TextAttributesKey[] getTokenHighlights(com.intellij.psi.tree.IElementType tokenType) {
    return EMPTY;
  }
}
