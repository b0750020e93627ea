// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiRecursiveElementWalkingVisitor.
package com.intellij.psi;

/** Visits an element and, through visitElement, all elements below it. */
public abstract class PsiRecursiveElementWalkingVisitor extends PsiElementVisitor {
  public void visitElement(PsiElement element) {
    element.acceptChildren(this);
  }
}
