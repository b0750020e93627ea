// Stand-in for the host IDE (not rebuilt): com.intellij.psi.JavaRecursiveElementVisitor.
package com.intellij.psi;

public abstract class JavaRecursiveElementVisitor extends JavaElementVisitor {
  public void visitElement(PsiElement element) { element.acceptChildren(this); }
}
