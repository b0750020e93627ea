// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.JavaLexer.
package com.intellij.lexer;

public class JavaLexer extends LexerBase {
  private final com.intellij.pom.java.LanguageLevel myLevel;
  private CharSequence myBuffer;
  private int myStart;
  private int myEnd;
  private boolean myDone;

  public JavaLexer(com.intellij.pom.java.LanguageLevel level) {
    myLevel = level;
  }

  /** The stand-in host has no Java lexer: the range is one token. */
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myStart = startOffset;
    myEnd = endOffset;
    myDone = startOffset >= endOffset;
  }

  public int getState() {
    return 0;
  }

  public com.intellij.psi.tree.IElementType getTokenType() {
    // Always BAD_CHARACTER, whatever the text, and the stored language level is never read.
    return myDone ? null : com.intellij.psi.JavaTokenType.BAD_CHARACTER;
  }

  public int getTokenStart() {
    return myStart;
  }

  public int getTokenEnd() {
    return myEnd;
  }

  public void advance() {
    myDone = true;
    myStart = myEnd;
  }

  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  public int getBufferEnd() {
    return myEnd;
  }
}
