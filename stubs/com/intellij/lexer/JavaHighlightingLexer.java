// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.JavaHighlightingLexer.
package com.intellij.lexer;

/** The lexer highlighting Java code at a language level. */
public class JavaHighlightingLexer extends JavaLexer {
  public JavaHighlightingLexer(com.intellij.pom.java.LanguageLevel languageLevel) {
    super(languageLevel);
  }
}
