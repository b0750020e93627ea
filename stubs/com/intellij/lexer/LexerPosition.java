// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.LexerPosition.
package com.intellij.lexer;

public interface LexerPosition {
  int getOffset();

  int getState();
}
