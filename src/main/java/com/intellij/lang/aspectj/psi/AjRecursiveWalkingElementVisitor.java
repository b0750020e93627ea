package com.intellij.lang.aspectj.psi;

import com.intellij.psi.PsiElement;

/**
 * Visits an element and then, depth first, all its children.
 */
public class AjRecursiveWalkingElementVisitor extends AjElementVisitor {
  /**
   * Every default visit ends here, so an override that skips super stops the walk below that
   * element.
   */
  public void visitElement(PsiElement element) {
    element.acceptChildren(this);
  }
}
