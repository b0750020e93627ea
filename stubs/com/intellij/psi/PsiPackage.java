// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiPackage.
package com.intellij.psi;

public interface PsiPackage extends PsiElement {

  String getQualifiedName();

  PsiDirectory[] getDirectories(com.intellij.psi.search.GlobalSearchScope scope);
  default String getName() { final String name = getQualifiedName(); return name == null ? null : name.substring(name.lastIndexOf(46) + 1); }
  default PsiDirectory[] getDirectories() { return getDirectories(com.intellij.psi.search.GlobalSearchScope.allScope(null)); }
}
