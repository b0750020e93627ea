// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.ReferencesSearch.
package com.intellij.psi.search.searches;

public interface ReferencesSearch {
  class SearchParameters {
    private final com.intellij.psi.PsiElement myElement;
    private final com.intellij.psi.search.SearchScope myScope;
    private final boolean myIgnoreAccessScope;

    public SearchParameters(com.intellij.psi.PsiElement element, com.intellij.psi.search.SearchScope scope, boolean ignoreAccessScope) {
      myElement = element;
      myScope = scope;
      myIgnoreAccessScope = ignoreAccessScope;
    }

    public com.intellij.psi.PsiElement getElementToSearch() {
      return myElement;
    }

    public com.intellij.psi.search.SearchScope getScope() {
      return myScope;
    }

    public boolean isIgnoreAccessScope() {
      return myIgnoreAccessScope;
    }
  }

  static com.intellij.util.Query<com.intellij.psi.PsiReference> search(SearchParameters parameters) {
    return search(parameters.getElementToSearch());
  }


  /** The references to the element; the stand-in's project has no files to find them in. */
  static com.intellij.util.Query<com.intellij.psi.PsiReference> search(com.intellij.psi.PsiElement element) {
    return com.intellij.util.EmptyQuery.getEmptyQuery();
  }

  /**
   * The scope is ignored here, unlike the platform, which searches only within it; the result is
   * empty either way.
   */
  static com.intellij.util.Query<com.intellij.psi.PsiReference> search(com.intellij.psi.PsiElement element, com.intellij.psi.search.SearchScope scope) {
    return search(element);
  }

  /**
   * The scope and the flag are ignored too.
   */
  static com.intellij.util.Query<com.intellij.psi.PsiReference> search(com.intellij.psi.PsiElement element, com.intellij.psi.search.SearchScope scope,
                                                                       boolean ignoreAccessScope) {
    return search(element);
  }
}
