// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.PsiElementArrayConstructor.
package com.intellij.psi.impl.source;

public interface PsiElementArrayConstructor {
  PsiElementArrayConstructor PSI_ELEMENT_ARRAY_CONSTRUCTOR = new PsiElementArrayConstructor() {
    public com.intellij.psi.PsiElement[] newPsiElementArray(int length) { return length == 0 ? com.intellij.psi.PsiElement.EMPTY_ARRAY : new com.intellij.psi.PsiElement[length]; }
  };
  com.intellij.psi.PsiElement[] newPsiElementArray(int length);
}
