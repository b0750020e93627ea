// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.CodeInsightUtil.
package com.intellij.codeInsight;

public class CodeInsightUtil {
  /** Opens the file in an editor with the caret at the element; the stand-in host has no editors. */
  public static com.intellij.openapi.editor.Editor positionCursor(com.intellij.openapi.project.Project project, com.intellij.psi.PsiFile targetFile, com.intellij.psi.PsiElement element) {
    return null;
  }
}
