// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.LexerUtil.
package com.intellij.lexer;

public class LexerUtil {
  public static CharSequence getTokenText(Lexer lexer) { return lexer.getBufferSequence().subSequence(lexer.getTokenStart(), lexer.getTokenEnd()); }
}
