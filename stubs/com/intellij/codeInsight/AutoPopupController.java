// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.AutoPopupController.
package com.intellij.codeInsight;

public interface AutoPopupController {

  /** The stand-in shows no pop-ups. */
  static AutoPopupController getInstance(com.intellij.openapi.project.Project project) { return new AutoPopupController() {}; }

  default void autoPopupMemberLookup(com.intellij.openapi.editor.Editor editor, Object condition) {}

  default void autoPopupParameterInfo(com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiElement highlightedMethod) {}
  default void scheduleAutoPopup(com.intellij.openapi.editor.Editor editor, Object condition) {}
}
