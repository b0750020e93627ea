// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.intention.IntentionAction.
package com.intellij.codeInsight.intention;

public interface IntentionAction {
  /**
   * These have defaults here, unlike the IDE's interface, where they are abstract: the text is
   * null, the action is never available, and invoke does nothing.
   */
  default java.lang.String getText() { return null; }
  default java.lang.String getFamilyName() { return null; }
  default boolean isAvailable(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) { return false; }

  default void invoke(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) throws com.intellij.util.IncorrectOperationException {}

  default boolean startInWriteAction() { return true; }
  IntentionAction[] EMPTY_ARRAY = new IntentionAction[0];
}
