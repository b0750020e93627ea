// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.LookAheadLexer.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

import java.util.ArrayDeque;

/**
 * Lexer over a base lexer whose tokens are regrouped by {@link #lookAhead}: it queues tokens, each
 * running from the end of the previous queued token to the offset given to {@link #addToken}.
 */
public class LookAheadLexer extends LexerBase {
  private final Lexer myBaseLexer;
  private final ArrayDeque<Object[]> myQueue = new ArrayDeque<>();
  private int myLastOffset;
  private int myState;

  public LookAheadLexer(Lexer baseLexer) {
    myBaseLexer = baseLexer;
  }

  public Lexer getBaseLexer() { return myBaseLexer; }

  /**
   * Restoring a position also comes here: it restarts the base lexer at the saved offset and state
   * and empties the queue, while the host lexer saves and restores its queued tokens.
   */
  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBaseLexer.start(buffer, startOffset, endOffset, initialState);
    myQueue.clear();
    myLastOffset = startOffset;
    fill();
  }

  private void fill() {
    if (!myQueue.isEmpty()) return;
    myState = myBaseLexer.getState();
    if (myBaseLexer.getTokenType() == null) return;
    lookAhead(myBaseLexer);
    if (myQueue.isEmpty() && myBaseLexer.getTokenType() != null) advanceLexer(myBaseLexer);
  }

  protected void lookAhead(Lexer baseLexer) {
    advanceLexer(baseLexer);
  }

  protected void advanceLexer(Lexer lexer) {
    advanceAs(lexer, lexer.getTokenType());
  }

  protected void advanceAs(Lexer lexer, IElementType type) {
    addToken(lexer.getTokenEnd(), type);
    lexer.advance();
  }

  protected void addToken(int endOffset, IElementType type) {
    if (endOffset <= myLastOffset) return;
    myQueue.addLast(new Object[]{type, myLastOffset, endOffset});
    myLastOffset = endOffset;
  }

  public int getState() { return myState; }

  public IElementType getTokenType() {
    Object[] token = myQueue.peekFirst();
    return token == null ? null : (IElementType)token[0];
  }

  public int getTokenStart() {
    Object[] token = myQueue.peekFirst();
    return token == null ? myLastOffset : (Integer)token[1];
  }

  public int getTokenEnd() {
    Object[] token = myQueue.peekFirst();
    return token == null ? myLastOffset : (Integer)token[2];
  }

  public void advance() {
    myQueue.pollFirst();
    if (myQueue.isEmpty()) fill();
  }

  public CharSequence getBufferSequence() { return myBaseLexer.getBufferSequence(); }

  public int getBufferEnd() { return myBaseLexer.getBufferEnd(); }
}
