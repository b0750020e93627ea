// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.PsiElementProcessor.
package com.intellij.psi.search;

public interface PsiElementProcessor<T extends com.intellij.psi.PsiElement> {
  boolean execute(T element);
}
