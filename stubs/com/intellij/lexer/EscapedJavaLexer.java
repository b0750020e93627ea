// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.EscapedJavaLexer.
package com.intellij.lexer;

/** Java inside a quoted attribute value; the stand-in lexes it like its plain Java lexer. */
public class EscapedJavaLexer extends JavaLexer {
  private char mySurroundingQuote;

  public EscapedJavaLexer(char surroundingQuote, com.intellij.pom.java.LanguageLevel level) {
    super(level);
    mySurroundingQuote = surroundingQuote;
  }

  public void setSurroundingQuote(char surroundingQuote) {
    mySurroundingQuote = surroundingQuote;
  }
}
