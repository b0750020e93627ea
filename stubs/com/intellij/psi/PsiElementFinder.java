// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiElementFinder.
package com.intellij.psi;

public abstract class PsiElementFinder {
  public abstract PsiClass findClass(String qualifiedName, com.intellij.psi.search.GlobalSearchScope scope);

  public abstract PsiClass[] findClasses(String qualifiedName, com.intellij.psi.search.GlobalSearchScope scope);
}
