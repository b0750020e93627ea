// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.ContextGetter.
package com.intellij.psi.filters;

public interface ContextGetter {
  Object[] get(com.intellij.psi.PsiElement context, com.intellij.codeInsight.completion.CompletionContext completionContext);
}
