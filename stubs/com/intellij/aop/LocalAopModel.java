// Stand-in for the host IDE (not rebuilt): com.intellij.aop.LocalAopModel.
package com.intellij.aop;

public class LocalAopModel {
  private final com.intellij.psi.PsiElement myHost;
  private final com.intellij.psi.PsiMethod myPointcutMethod;
  private final com.intellij.aop.psi.AllAdvisedElementsSearcher mySearcher;

  public LocalAopModel(com.intellij.psi.PsiElement host, com.intellij.psi.PsiMethod pointcutMethod, com.intellij.aop.psi.AllAdvisedElementsSearcher searcher) {
    myHost = host;
    myPointcutMethod = pointcutMethod;
    mySearcher = searcher;
  }

  public com.intellij.aop.psi.AllAdvisedElementsSearcher getAdvisedElementsSearcher() {
    return mySearcher;
  }
}
