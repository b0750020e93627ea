// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.ReferencesSearch.
package com.intellij.psi.search.searches;

public interface ReferencesSearch {

  /** The references to the element; the stand-in's project has no files to find them in. */
  static com.intellij.util.Query<com.intellij.psi.PsiReference> search(com.intellij.psi.PsiElement element) {
    return com.intellij.util.EmptyQuery.getEmptyQuery();
  }

  static com.intellij.util.Query<com.intellij.psi.PsiReference> search(com.intellij.psi.PsiElement element, com.intellij.psi.search.SearchScope scope) {
    return search(element);
  }

  static com.intellij.util.Query<com.intellij.psi.PsiReference> search(com.intellij.psi.PsiElement element, com.intellij.psi.search.SearchScope scope,
                                                                       boolean ignoreAccessScope) {
    return search(element);
  }
}
