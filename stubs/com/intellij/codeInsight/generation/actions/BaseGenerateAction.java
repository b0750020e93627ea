// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.actions.BaseGenerateAction.
package com.intellij.codeInsight.generation.actions;

public abstract class BaseGenerateAction extends com.intellij.openapi.actionSystem.AnAction {
  private final com.intellij.codeInsight.CodeInsightActionHandler myHandler;

  protected BaseGenerateAction(com.intellij.codeInsight.CodeInsightActionHandler handler) {
    myHandler = handler;
  }

  protected com.intellij.codeInsight.CodeInsightActionHandler getHandler() {
    return myHandler;
  }

  public void actionPerformed(com.intellij.openapi.actionSystem.AnActionEvent e) {
  }

  /** Runs the handler on the editor's file; the stand-in has no editor file to find, so nothing happens. */
  public void actionPerformedImpl(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor) {
  }

  protected boolean isValidForFile(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) {
    return file != null;
  }

  protected boolean isValidForClass(com.intellij.psi.PsiClass targetClass) {
    return true;
  }

  protected com.intellij.psi.PsiClass getTargetClass(com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) {
    // Always null here, unlike the host, which finds the class around the caret.
    return null;
  }
}
