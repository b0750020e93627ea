// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiRecursiveElementVisitor.
package com.intellij.psi;

public abstract class PsiRecursiveElementVisitor extends PsiElementVisitor {
  public void visitElement(PsiElement element) { element.acceptChildren(this); }
}
