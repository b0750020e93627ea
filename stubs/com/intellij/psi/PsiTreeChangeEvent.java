// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiTreeChangeEvent.
package com.intellij.psi;

public interface PsiTreeChangeEvent {
  String PROP_FILE_NAME = "fileName";
  String PROP_WRITABLE = "writable";
  PsiFile getFile();
  PsiElement getElement();
  PsiElement getParent();
  PsiElement getChild();
  String getPropertyName();
}
