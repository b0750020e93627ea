// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionParameters.
package com.intellij.codeInsight.completion;

public interface CompletionParameters {
  com.intellij.psi.PsiElement getPosition();

  CompletionType getCompletionType();

  int getOffset();

  com.intellij.psi.PsiFile getOriginalFile();
}
