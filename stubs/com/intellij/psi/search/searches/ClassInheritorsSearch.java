// Stand-in for the host IDE (not rebuilt): com.intellij.psi.search.searches.ClassInheritorsSearch.
package com.intellij.psi.search.searches;

public class ClassInheritorsSearch {
  public static class SearchParameters {
    private final com.intellij.psi.PsiClass myClass;

    public SearchParameters(com.intellij.psi.PsiClass aClass) {
      myClass = aClass;
    }

    public com.intellij.psi.PsiClass getClassToProcess() {
      return myClass;
    }
  }
  /** The inheritors of the class: none found, the host's class hierarchy index is not rebuilt. */
  public static com.intellij.util.Query<com.intellij.psi.PsiClass> search(com.intellij.psi.PsiClass aClass, boolean checkDeep) { return com.intellij.util.EmptyQuery.getEmptyQuery(); }
}
