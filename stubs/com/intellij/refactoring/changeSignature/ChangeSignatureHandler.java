// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.changeSignature.ChangeSignatureHandler.
package com.intellij.refactoring.changeSignature;

/** What a language's refactoring support hands out for Change Signature. */
public interface ChangeSignatureHandler extends com.intellij.refactoring.RefactoringActionHandler {
  /** The member whose signature is changed from the caret, or null. */
  com.intellij.psi.PsiElement findTargetMember(com.intellij.psi.PsiFile file, com.intellij.openapi.editor.Editor editor);

  com.intellij.psi.PsiElement findTargetMember(com.intellij.psi.PsiElement element);
}
