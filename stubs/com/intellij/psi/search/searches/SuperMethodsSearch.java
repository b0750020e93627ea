// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.SuperMethodsSearch.
package com.intellij.psi.search.searches;

public class SuperMethodsSearch {
  public static class SearchParameters {
    private final com.intellij.psi.PsiMethod myMethod;

    public SearchParameters(com.intellij.psi.PsiMethod method) {
      myMethod = method;
    }

    public com.intellij.psi.PsiMethod getMethod() {
      return myMethod;
    }
  }
}
