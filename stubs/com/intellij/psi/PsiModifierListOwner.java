// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiModifierListOwner.
package com.intellij.psi;

public interface PsiModifierListOwner extends PsiElement {
  PsiModifierList getModifierList();
  boolean hasModifierProperty(String name);
}
