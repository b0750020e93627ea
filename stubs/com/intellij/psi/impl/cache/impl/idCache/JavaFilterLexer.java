// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.cache.impl.idCache.JavaFilterLexer.
package com.intellij.psi.impl.cache.impl.idCache;

/** Passes the tokens of the original lexer through, reporting the words of identifiers and comments to the consumer. */
public class JavaFilterLexer extends com.intellij.lexer.LexerBase {
  private final com.intellij.lexer.Lexer myOriginalLexer;
  private final com.intellij.psi.impl.cache.impl.OccurrenceConsumer myOccurrenceConsumer;

  public JavaFilterLexer(com.intellij.lexer.Lexer originalLexer, com.intellij.psi.impl.cache.impl.OccurrenceConsumer occurrenceConsumer) {
    myOriginalLexer = originalLexer;
    myOccurrenceConsumer = occurrenceConsumer;
  }

  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myOriginalLexer.start(buffer, startOffset, endOffset, initialState);
  }

  public int getState() {
    return myOriginalLexer.getState();
  }

  public com.intellij.psi.tree.IElementType getTokenType() {
    return myOriginalLexer.getTokenType();
  }

  public int getTokenStart() {
    return myOriginalLexer.getTokenStart();
  }

  public int getTokenEnd() {
    return myOriginalLexer.getTokenEnd();
  }

  public void advance() {
    // Only identifier tokens are reported in this stub, unlike the host's Java filter lexer, which
    // also scans the words inside comments and string literals.
    if (myOriginalLexer.getTokenType() == com.intellij.psi.JavaTokenType.IDENTIFIER) {
      myOccurrenceConsumer.addOccurrence(myOriginalLexer.getBufferSequence(), myOriginalLexer.getTokenStart(), myOriginalLexer.getTokenEnd(), 1);
    }
    myOriginalLexer.advance();
  }

  public CharSequence getBufferSequence() {
    return myOriginalLexer.getBufferSequence();
  }

  public int getBufferEnd() {
    return myOriginalLexer.getBufferEnd();
  }
}
