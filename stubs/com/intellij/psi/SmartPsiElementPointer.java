// Stand-in for the host IDE (not rebuilt): com.intellij.psi.SmartPsiElementPointer.
package com.intellij.psi;

public interface SmartPsiElementPointer<T> {
  T getElement();
  PsiFile getContainingFile();
  com.intellij.openapi.project.Project getProject();
}
