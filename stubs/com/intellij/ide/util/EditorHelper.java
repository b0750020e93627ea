// Stand-in for the host IDE (not rebuilt): com.intellij.ide.util.EditorHelper.
package com.intellij.ide.util;

public class EditorHelper {
  /**
   * Opens nothing and gives null here, unlike the IDE, which opens the element's file.
   */
  public static com.intellij.openapi.editor.Editor openInEditor(com.intellij.psi.PsiElement p0) { return null; }
}
