// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiReferenceList.
package com.intellij.psi;

public interface PsiReferenceList extends PsiElement {
  enum Role { THROWS_LIST, EXTENDS_LIST, IMPLEMENTS_LIST, EXTENDS_BOUNDS_LIST }

  PsiClassType[] getReferencedTypes();
  /**
   * Null here; the IDE gives an array, empty when there are none.
   */
  default com.intellij.psi.PsiJavaCodeReferenceElement[] getReferenceElements() { return null; }
}
