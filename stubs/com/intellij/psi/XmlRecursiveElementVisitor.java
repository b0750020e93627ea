// Stand-in for the host IDE (not rebuilt): com.intellij.psi.XmlRecursiveElementVisitor.
package com.intellij.psi;

public class XmlRecursiveElementVisitor extends XmlElementVisitor {
  public void visitElement(PsiElement element) { element.acceptChildren(this); }
}
