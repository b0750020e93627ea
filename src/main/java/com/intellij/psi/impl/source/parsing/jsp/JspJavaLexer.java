/*
 * Merges a JSP highlighting lexer with Java lexers, so that each scriptlet, expression or
 * declaration token is replaced by the Java tokens lexed from its text, while other JSP tokens
 * pass through unchanged. The JSP lexer drives the walk. Whenever it stands on one of those three
 * token types, setupJavaLexer starts a Java lexer over that token's range, and the token queries
 * and advance delegate to it until it runs dry. Buffer, end and state always come from the JSP
 * lexer, and saved positions pair the positions of both lexers.
 */
package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.lexer.EscapedJavaLexer;
import com.intellij.lexer.JavaLexer;
import com.intellij.lexer.JspHighlightingLexer;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerPosition;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.tree.IElementType;

public class JspJavaLexer extends Lexer{

  private final JspHighlightingLexer myJspLexer = new JspHighlightingLexer();
  private final JavaLexer myJavaLexer;
  private final EscapedJavaLexer myEscapedJavaLexer;
  /**
   * Points at myJavaLexer or myEscapedJavaLexer, and is chosen anew by setupJavaLexer; it is only
   * consulted while the JSP token is one of the three Java-bearing types.
   */
  private Lexer myCurJavaLexer = null;

  public JspJavaLexer(JspFile file, LanguageLevel languageLevel) {
    this.myJavaLexer = new JavaLexer(languageLevel);
    this.myEscapedJavaLexer = new EscapedJavaLexer('"',languageLevel);
    myJspLexer.setFile(file);
  }

  public void start(CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myJspLexer.start(buffer, startOffset, endOffset, initialState);
    // Moves past any leading Java-bearing JSP tokens that yield no Java tokens, so the first
    // reported token is real.
    setupJavaLexer();
  }

  public CharSequence getBufferSequence() {
    return myJspLexer.getBufferSequence();
  }

  public int getState() {
    return myJspLexer.getState();
  }

  @Override
  public IElementType getTokenType() {
    final IElementType tokenType = myJspLexer.getTokenType();
    if (tokenType==null) return null;
    if (tokenType==BaseJspElementType.JSP_SCRIPTLET
        || tokenType==BaseJspElementType.JSP_EXPRESSION
        || tokenType==BaseJspElementType.JSP_DECLARATION) {
      // A Java-bearing JSP token is never reported itself; the Java token currently inside it is
      // reported instead.
      return myCurJavaLexer.getTokenType();
    }
    return tokenType;
  }

  public int getTokenStart() {
    final IElementType tokenType = myJspLexer.getTokenType();
    if (tokenType==BaseJspElementType.JSP_SCRIPTLET
        || tokenType==BaseJspElementType.JSP_EXPRESSION
        || tokenType==BaseJspElementType.JSP_DECLARATION) {
      return myCurJavaLexer.getTokenStart();
    }
    return myJspLexer.getTokenStart();
  }

  public int getTokenEnd() {
    final IElementType tokenType = myJspLexer.getTokenType();
    if (tokenType==BaseJspElementType.JSP_SCRIPTLET
        || tokenType==BaseJspElementType.JSP_EXPRESSION
        || tokenType==BaseJspElementType.JSP_DECLARATION) {
      return myCurJavaLexer.getTokenEnd();
    }
    return myJspLexer.getTokenEnd();
  }

  public void advance() {
    boolean fulfilled = false;

    final IElementType tokenType = myJspLexer.getTokenType();
    if (tokenType==BaseJspElementType.JSP_SCRIPTLET
        || tokenType==BaseJspElementType.JSP_EXPRESSION
        || tokenType==BaseJspElementType.JSP_DECLARATION) {
      // The Java lexer moves first; the JSP lexer only moves once the Java lexer has no more
      // tokens inside the current JSP token.
      myCurJavaLexer.advance();
      if (myCurJavaLexer.getTokenType()!=null) {
        fulfilled = true;
      }
    }

    if (!fulfilled) {
      myJspLexer.advance();
      // After the JSP lexer moves, the Java lexer must be restarted over the new token, or the
      // getters would keep reading the old range.
      setupJavaLexer();
    }
  }

  private void setupJavaLexer() {
    while (true) {
      final IElementType tokenType = myJspLexer.getTokenType();
      if (tokenType == BaseJspElementType.JSP_EXPRESSION) {
        // An expression inside a quoted attribute value goes through the escaping lexer, which is
        // told which quote surrounds it.
        if (myJspLexer.isInsideDQAttributeValue()){
          myEscapedJavaLexer.setSurroundingQuote('"');
          myCurJavaLexer = myEscapedJavaLexer;
        } else if (myJspLexer.isInsideSQAttributeValue()){
          myEscapedJavaLexer.setSurroundingQuote('\'');
          myCurJavaLexer = myEscapedJavaLexer;
        } else {
          myCurJavaLexer = myJavaLexer;
        }
      }
      else if (tokenType == BaseJspElementType.JSP_SCRIPTLET || tokenType == BaseJspElementType.JSP_DECLARATION) {
        myCurJavaLexer = myJavaLexer;
      }
      else {
        return;
      }
      // The Java lexer runs on the same buffer, limited to the JSP token's range, so its offsets
      // are already absolute.
      myCurJavaLexer.start(myJspLexer.getBufferSequence(), myJspLexer.getTokenStart(), myJspLexer.getTokenEnd());
      if (myCurJavaLexer.getTokenType() != null) {
        break;
      }
      // Runs only when the Java lexer found nothing in this range; the JSP lexer moves on and the
      // loop retries. Any non-Java token ends the loop through the return above.
      myJspLexer.advance();
    }
  }

  /**
   * The Java half is null when no Java lexer had been set up when the position was taken.
   */
  private static class Position implements LexerPosition{
    private final LexerPosition myJavaPosition;
    private final LexerPosition myJspPosition;

    public Position(final LexerPosition javaPosition, final LexerPosition jspPosition) {
      myJavaPosition = javaPosition;
      myJspPosition = jspPosition;
    }

    public int getOffset() {
      if (myJavaPosition == null) return myJspPosition.getOffset();
      // Reports whichever of the two saved offsets is further along.
      return Math.max(myJspPosition.getOffset(), myJavaPosition.getOffset());
    }

    public LexerPosition getJavaPosition() {
      return myJavaPosition;
    }

    public LexerPosition getJspPosition() {
      return myJspPosition;
    }

    public int getState() {
      throw new UnsupportedOperationException("Method getState is not yet implemented in " + getClass().getName());
    }
  }

  public LexerPosition getCurrentPosition() {
    return new Position(myCurJavaLexer!=null ? myCurJavaLexer.getCurrentPosition() : null, myJspLexer.getCurrentPosition());
  }

  /**
   * The JSP position is restored first and the Java lexer is rebuilt from the restored JSP token.
   * A saved Java position is then reused only when it lies before that Java lexer's end.
   */
  public void restore(LexerPosition position) {
    Position p = (Position)position;
    myJspLexer.restore(p.getJspPosition());

    // Clearing first means a restored non-Java JSP token leaves this null, so the saved Java
    // position is ignored below.
    myCurJavaLexer = null;
    setupJavaLexer();
    final LexerPosition javaPos = p.getJavaPosition();
    if (javaPos != null && myCurJavaLexer != null && javaPos.getOffset() < myCurJavaLexer.getBufferEnd()){
      myCurJavaLexer.restore(javaPos);
    }
  }

  public int getBufferEnd() {
    return myJspLexer.getBufferEnd();
  }
}
