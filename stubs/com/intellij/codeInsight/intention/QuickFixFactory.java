// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.intention.QuickFixFactory.
package com.intellij.codeInsight.intention;

public interface QuickFixFactory {
  static com.intellij.codeInsight.intention.QuickFixFactory getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(QuickFixFactory.class); }
  /**
   * Gives null in this stub, where the IDE's factory returns a fix that changes the field's
   * modifier.
   */
  default com.intellij.codeInspection.LocalQuickFix createModifierListFix(com.intellij.psi.PsiField p0, java.lang.String p1, boolean p2, boolean p3) { return null; }
  /** Sets (or removes) the modifier in the list. */
  default com.intellij.codeInsight.intention.IntentionAction createModifierListFix(final com.intellij.psi.PsiModifierList modifierList, final String modifier, final boolean shouldHave, boolean showContainingClass) {
    return new com.intellij.codeInsight.intention.IntentionAction() {
      public String getText() { return (shouldHave ? "Make '" : "Remove '") + modifier + "'"; }
      public String getFamilyName() { return "Change modifier"; }
      public boolean isAvailable(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) { return modifierList.isValid(); }
      public void invoke(com.intellij.openapi.project.Project project, com.intellij.openapi.editor.Editor editor, com.intellij.psi.PsiFile file) { modifierList.setModifierProperty(modifier, shouldHave); }
    };
  }
  /**
   * Each of these factory methods returns null in this stub, while the IDE's factory builds a
   * working fix for each.
   */
  default com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement createAddMethodFix(String methodText, com.intellij.psi.PsiClass aClass, String... exceptions) { return null; }
  default com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement createAddMethodFix(com.intellij.psi.PsiMethod method, com.intellij.psi.PsiClass aClass) { return null; }
  default com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement createMethodThrowsFix(com.intellij.psi.PsiMethod method, com.intellij.psi.PsiClassType exceptionClass, boolean shouldThrow, boolean showContainingClass) { return null; }
  default com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement createMethodReturnFix(com.intellij.psi.PsiMethod method, com.intellij.psi.PsiType toReturn, boolean fixWholeHierarchy) { return null; }
  default com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement createMethodParameterTypeFix(com.intellij.psi.PsiMethod method, int index, com.intellij.psi.PsiType newType, boolean fixWholeHierarchy) { return null; }
  default com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement createRemoveUnusedParameterFix(com.intellij.psi.PsiParameter parameter) { return null; }
  default com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement createAddDefaultConstructorFix(com.intellij.psi.PsiClass aClass) { return null; }
  default com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement createExtendsListFix(com.intellij.psi.PsiClass aClass, com.intellij.psi.PsiClassType typeToExtendFrom, boolean toAdd) { return null; }
}
