// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.command.undo.UndoUtil.
package com.intellij.openapi.command.undo;

public class UndoUtil {
  /** Makes the file's change undoable; the stand-in host keeps no undo history. */
  public static void markPsiFileForUndo(com.intellij.psi.PsiFile file) {
  }
}
