// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.EmptyLexer.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

/** A lexer that gives no tokens. */
public class EmptyLexer extends LexerBase {
  private CharSequence myBuffer = "";
  private int myEnd;

  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
  }

  public int getState() { return 0; }

  public IElementType getTokenType() { return null; }

  public int getTokenStart() { return myEnd; }

  public int getTokenEnd() { return myEnd; }

  public void advance() {
  }

  public CharSequence getBufferSequence() { return myBuffer; }

  public int getBufferEnd() { return myEnd; }
}
