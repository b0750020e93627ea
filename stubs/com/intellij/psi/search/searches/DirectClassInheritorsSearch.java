// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.DirectClassInheritorsSearch.
package com.intellij.psi.search.searches;

public class DirectClassInheritorsSearch {
  public static class SearchParameters {
    private final com.intellij.psi.PsiClass myClass;

    /**
     * Keeps no search scope, unlike the platform's parameters.
     */
    public SearchParameters(com.intellij.psi.PsiClass aClass) {
      myClass = aClass;
    }

    public com.intellij.psi.PsiClass getClassToProcess() {
      return myClass;
    }
  }
}
