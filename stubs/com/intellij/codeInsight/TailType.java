// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.TailType.
package com.intellij.codeInsight;

public class TailType {

  /** Inserts the tail at the offset and returns the offset after it. */
  public int processTail(com.intellij.openapi.editor.Editor editor, int tailOffset) {
    return tailOffset;
  }

  public static int insertChar(com.intellij.openapi.editor.Editor editor, int offset, char c) {
    editor.getDocument().insertString(offset, String.valueOf(c));
    editor.getCaretModel().moveToOffset(offset + 1);
    return offset + 1;
  }

  public static final TailType SPACE = new CharTailType(' ');

  public static final TailType DOT = new CharTailType('.');
}
