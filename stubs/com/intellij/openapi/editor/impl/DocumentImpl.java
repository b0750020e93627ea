// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.impl.DocumentImpl.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;

/** A text in memory, edited by offsets; lines end with '\n'. */
public class DocumentImpl implements Document {
  private final StringBuilder myText;
  private boolean myModified;

  public DocumentImpl(CharSequence text) {
    myText = new StringBuilder(text);
  }

  public String getText() { return myText.toString(); }
  public CharSequence getCharsSequence() { return myText; }
  public int getTextLength() { return myText.length(); }
  /**
   * These edits need no write action and accept '\r' here, unlike the host's DocumentImpl, which
   * asserts write access and rejects '\r' separators.
   */
  public void insertString(int offset, CharSequence s) { myText.insert(offset, s); myModified = true; }
  public void deleteString(int startOffset, int endOffset) { myText.delete(startOffset, endOffset); myModified = true; }
  public void replaceString(int startOffset, int endOffset, CharSequence s) { myText.replace(startOffset, endOffset, s.toString()); myModified = true; }
  public void setText(CharSequence text) { myText.setLength(0); myText.append(text); myModified = true; }

  public int getLineNumber(int offset) {
    int line = 0;
    for (int i = 0; i < offset && i < myText.length(); i++) if (myText.charAt(i) == '\n') line++;
    return line;
  }

  public int getLineStartOffset(int line) {
    int offset = 0;
    for (int i = 0; i < line; i++) {
      offset = myText.indexOf("\n", offset) + 1;
      if (offset == 0) throw new IndexOutOfBoundsException("no line " + line);
    }
    return offset;
  }

  public int getLineEndOffset(int line) {
    final int end = myText.indexOf("\n", getLineStartOffset(line));
    return end < 0 ? myText.length() : end;
  }

  /** Whether the text changed since it was read or last saved. */
  public boolean isModified() { return myModified; }
  public void setModified(boolean modified) { myModified = modified; }
}
