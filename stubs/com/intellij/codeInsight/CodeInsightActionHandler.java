// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.CodeInsightActionHandler.
package com.intellij.codeInsight;

/** What a code insight action (e.g. a Generate action) runs on the editor's file. */
public interface CodeInsightActionHandler {
  void invoke(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file);

  boolean startInWriteAction();
}
