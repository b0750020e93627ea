// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.CompletionInitializationContext.
package com.intellij.codeInsight.completion;

public interface CompletionInitializationContext {
  CompletionType getCompletionType();
  com.intellij.psi.PsiFile getFile();
  int getStartOffset();
  void setDummyIdentifier(String dummyIdentifier);
}
