// Stand-in for the host IDE (not rebuilt): com.intellij.aop.psi.AllAdvisedElementsSearcher.
package com.intellij.aop.psi;

public class AllAdvisedElementsSearcher {
  private final com.intellij.psi.PsiManager myManager;
  private final com.intellij.psi.search.GlobalSearchScope myScope;

  public AllAdvisedElementsSearcher(com.intellij.psi.PsiManager manager, com.intellij.psi.search.GlobalSearchScope scope) {
    myManager = manager;
    myScope = scope;
  }

  public com.intellij.psi.search.GlobalSearchScope getScope() {
    return myScope;
  }
}
