// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiTypeParameterListOwner.
package com.intellij.psi;

public interface PsiTypeParameterListOwner extends PsiMember {
  PsiTypeParameter[] getTypeParameters();
  boolean hasTypeParameters();
}
