// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.UseScopeEnlarger.
package com.intellij.psi.search;

public abstract class UseScopeEnlarger {
  public abstract SearchScope getAdditionalUseScope(com.intellij.psi.PsiElement element);
}
