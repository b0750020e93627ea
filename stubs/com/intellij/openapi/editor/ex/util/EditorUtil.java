// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.editor.ex.util.EditorUtil.
package com.intellij.openapi.editor.ex.util;

public class EditorUtil {

  /**
   * Inserts nothing here.
   */
  public static void fillVirtualSpaceUntilCaret(com.intellij.openapi.editor.Editor editor) {
  }
}
