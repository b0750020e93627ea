// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.AnnotatedMembersSearch.
package com.intellij.psi.search.searches;

public interface AnnotatedMembersSearch {
  /** The stand-in has no index of annotated members. */
  static com.intellij.util.Query<com.intellij.psi.PsiMember> search(com.intellij.psi.PsiClass annotationClass, com.intellij.psi.search.GlobalSearchScope scope) {
    return com.intellij.util.EmptyQuery.getEmptyQuery();
  }
}
