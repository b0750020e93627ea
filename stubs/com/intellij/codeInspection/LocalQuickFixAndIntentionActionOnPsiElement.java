// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement.
package com.intellij.codeInspection;

public abstract class LocalQuickFixAndIntentionActionOnPsiElement implements LocalQuickFix, com.intellij.codeInsight.intention.IntentionAction {
  @Override
  public abstract String getFamilyName();

  @Override
  public String getName() { return getText(); }

  /**
   * Does nothing here, whereas IntelliJ's version invokes the fix on the problem's element.
   */
  @Override
  public void applyFix(com.intellij.openapi.project.Project project, ProblemDescriptor descriptor) { }
}
