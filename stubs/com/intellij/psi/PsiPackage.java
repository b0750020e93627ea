// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiPackage.
package com.intellij.psi;

public interface PsiPackage {

  String getQualifiedName();

  PsiDirectory[] getDirectories(com.intellij.psi.search.GlobalSearchScope scope);
}
