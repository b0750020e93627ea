// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiVariable.
package com.intellij.psi;

public interface PsiVariable extends PsiModifierListOwner, PsiNamedElement {
  PsiType getType();
  PsiIdentifier getNameIdentifier();
  PsiExpression getInitializer();
  boolean hasInitializer();
  String getName();
}
