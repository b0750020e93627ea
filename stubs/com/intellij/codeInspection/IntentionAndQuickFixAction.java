// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.IntentionAndQuickFixAction.
package com.intellij.codeInspection;

/** Both a quick fix and an intention: either way the work is done by applyFix(project, file, editor). */
public abstract class IntentionAndQuickFixAction implements LocalQuickFix, com.intellij.codeInsight.intention.IntentionAction {
  public abstract String getName();

  public abstract String getFamilyName();

  public abstract void applyFix(com.intellij.openapi.project.Project project, com.intellij.psi.PsiFile file, com.intellij.openapi.editor.Editor editor);

  public final void applyFix(com.intellij.openapi.project.Project project, ProblemDescriptor descriptor) {
    final com.intellij.psi.PsiElement element = descriptor.getPsiElement();
    applyFix(project, element == null ? null : element.getContainingFile(), null);
  }

  public String getText() {
    return getName();
  }

  public boolean isAvailable(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) {
    return true;
  }

  public void invoke(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) {
    applyFix(project, file, editor);
  }

  public boolean startInWriteAction() {
    return true;
  }
}
