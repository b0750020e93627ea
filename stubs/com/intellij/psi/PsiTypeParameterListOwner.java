// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiTypeParameterListOwner.
package com.intellij.psi;

public interface PsiTypeParameterListOwner extends PsiMember {
  /**
   * Always null here, even when type parameters exist.
   */
  default PsiTypeParameterList getTypeParameterList() { return null; }
  PsiTypeParameter[] getTypeParameters();
  boolean hasTypeParameters();
}
