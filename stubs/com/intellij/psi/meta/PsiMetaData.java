// Stand-in for the host IDE (not rebuilt): com.intellij.psi.meta.PsiMetaData.
package com.intellij.psi.meta;

public interface PsiMetaData {
  com.intellij.psi.PsiElement getDeclaration();
  String getName(com.intellij.psi.PsiElement context);
  String getName();
  void init(com.intellij.psi.PsiElement element);
  Object[] getDependences();
}
