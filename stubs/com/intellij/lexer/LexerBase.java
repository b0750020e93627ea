// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.LexerBase.
package com.intellij.lexer;

public abstract class LexerBase extends Lexer {
  public LexerPosition getCurrentPosition() {
    final int offset = getTokenStart();
    final int state = getState();
    return new LexerPosition() {
      public int getOffset() { return offset; }

      public int getState() { return state; }
    };
  }

  public void restore(LexerPosition position) {
    start(getBufferSequence(), position.getOffset(), getBufferEnd(), position.getState());
  }
}
