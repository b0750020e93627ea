// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiMember.
package com.intellij.psi;

public interface PsiMember extends PsiModifierListOwner {
  PsiClass getContainingClass();
  String getName();
}
