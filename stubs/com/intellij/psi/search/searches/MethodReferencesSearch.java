// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.MethodReferencesSearch.
package com.intellij.psi.search.searches;

public interface MethodReferencesSearch {

  class SearchParameters {
    private final com.intellij.psi.PsiMethod myMethod;
    private final com.intellij.psi.search.SearchScope myScope;
    private final boolean myStrictSignatureSearch;

    public SearchParameters(com.intellij.psi.PsiMethod method, com.intellij.psi.search.SearchScope scope, boolean strictSignatureSearch) {
      myMethod = method;
      myScope = scope;
      myStrictSignatureSearch = strictSignatureSearch;
    }

    public com.intellij.psi.PsiMethod getMethod() { return myMethod; }

    public com.intellij.psi.search.SearchScope getScope() { return myScope; }

    public boolean isStrictSignatureSearch() { return myStrictSignatureSearch; }

    private final com.intellij.psi.search.SearchRequestCollector myOptimizer = new com.intellij.psi.search.SearchRequestCollector();

    public com.intellij.psi.search.SearchRequestCollector getOptimizer() { return myOptimizer; }
  }
}
