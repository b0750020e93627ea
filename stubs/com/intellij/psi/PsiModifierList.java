// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiModifierList.
package com.intellij.psi;

public interface PsiModifierList extends PsiElement {
  boolean hasModifierProperty(String name);
  boolean hasExplicitModifier(String name);
  void setModifierProperty(String name, boolean value) throws com.intellij.util.IncorrectOperationException;
  PsiAnnotation findAnnotation(String qualifiedName);

  PsiAnnotation[] getAnnotations();

  PsiAnnotation addAnnotation(String qualifiedName);
}
