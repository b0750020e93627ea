// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.CharTailType.
package com.intellij.codeInsight;

/** A tail that inserts one character. */
public class CharTailType extends TailType {
  private final char myChar;

  public CharTailType(char c) {
    myChar = c;
  }

  public int processTail(com.intellij.openapi.editor.Editor editor, int tailOffset) {
    return insertChar(editor, tailOffset, myChar);
  }
}
