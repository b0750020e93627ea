// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.editorActions.TypedHandlerDelegate.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/** Reacts to a typed character before and after the editor inserts it. */
public abstract class TypedHandlerDelegate {
  public enum Result { STOP, CONTINUE, DEFAULT }

  public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile file, FileType fileType) {
    return Result.CONTINUE;
  }

  public Result charTyped(char c, Project project, Editor editor, PsiFile file) {
    return Result.CONTINUE;
  }

  public Result checkAutoPopup(char charTyped, Project project, Editor editor, PsiFile file) {
    return Result.CONTINUE;
  }
}
