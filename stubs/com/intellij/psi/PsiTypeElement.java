// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiTypeElement.
package com.intellij.psi;

public interface PsiTypeElement extends PsiElement {
  PsiType getType();
  /**
   * Always null here, as the IDE gives only for a primitive type.
   */
  default PsiJavaCodeReferenceElement getInnermostComponentReferenceElement() { return null; }
}
