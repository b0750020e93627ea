// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.TailType.
package com.intellij.codeInsight;

public class TailType {

  /** Inserts the tail at the offset and returns the offset after it. */
  public int processTail(com.intellij.openapi.editor.Editor editor, int tailOffset) {
    // Inserts nothing here; the offset comes back unchanged.
    return tailOffset;
  }

  /** Moves the caret by the given amount past the offset, returning the new offset. */
  public static int moveCaret(com.intellij.openapi.editor.Editor editor, int tailOffset, int delta) {
    editor.getCaretModel().moveToOffset(tailOffset + delta);
    return tailOffset + delta;
  }

  public static int insertChar(com.intellij.openapi.editor.Editor editor, int offset, char c) {
    editor.getDocument().insertString(offset, String.valueOf(c));
    editor.getCaretModel().moveToOffset(offset + 1);
    return offset + 1;
  }

  public static final TailType NONE = new TailType();

  public static final TailType SPACE = new CharTailType(' ');

  public static final TailType DOT = new CharTailType('.');
}
