// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiElementVisitor.
package com.intellij.psi;

public class PsiElementVisitor {
  public void visitElement(PsiElement element) {
  }
}
