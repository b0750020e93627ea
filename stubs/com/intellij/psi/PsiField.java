// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiField.
package com.intellij.psi;

public interface PsiField extends PsiMember, PsiVariable, PsiDocCommentOwner {
  PsiField[] EMPTY_ARRAY = new PsiField[0];
  default void delete() { }
  default com.intellij.psi.PsiTypeElement getTypeElement() { return null; }
}
