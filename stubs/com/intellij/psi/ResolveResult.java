// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ResolveResult.
package com.intellij.psi;

public interface ResolveResult {
  ResolveResult[] EMPTY_ARRAY = new ResolveResult[0];
  PsiElement getElement();
  boolean isValidResult();
}
