// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.LocalQuickFix.
package com.intellij.codeInspection;

public interface LocalQuickFix {

  LocalQuickFix[] EMPTY_ARRAY = new LocalQuickFix[0];
  default com.intellij.openapi.command.UndoConfirmationPolicy getUndoConfirmationPolicy() { return null; }
  default boolean isGlobalUndoAction() { return false; }

  String getName();

  String getFamilyName();

  void applyFix(com.intellij.openapi.project.Project project, ProblemDescriptor descriptor);
}
