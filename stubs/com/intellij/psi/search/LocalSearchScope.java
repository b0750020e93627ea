// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.LocalSearchScope.
package com.intellij.psi.search;

public class LocalSearchScope implements SearchScope {
  private final com.intellij.psi.PsiElement[] myScope;
  public LocalSearchScope(com.intellij.psi.PsiElement... scope) { myScope = scope; }
  public com.intellij.psi.PsiElement[] getScope() { return myScope; }
}
