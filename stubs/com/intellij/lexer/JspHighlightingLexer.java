// Stand-in for the host IDE (not rebuilt): com.intellij.lexer.JspHighlightingLexer.
package com.intellij.lexer;

/** The stand-in host has no JSP highlighting lexer: the range is one token of template text, outside any attribute value. */
public class JspHighlightingLexer extends LexerBase {
  private CharSequence myBuffer;
  private int myStart;
  private int myEnd;
  private boolean myDone;

  /**
   * The file is ignored here.
   */
  public void setFile(com.intellij.psi.jsp.JspFile file) {
  }

  public boolean isInsideDQAttributeValue() {
    return false;
  }

  public boolean isInsideSQAttributeValue() {
    return false;
  }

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
    return myDone ? null : com.intellij.psi.xml.XmlTokenType.XML_DATA_CHARACTERS;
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
