package com.intellij.jpa.ql.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * A QlVisitor that walks the whole subtree: every element visits its children after itself.
 */
public abstract class QlRecursiveVisitor extends QlVisitor {
  @Override
  public void visitElement(@NotNull PsiElement element) {
    // Overriding this without calling super stops the descent below every element.
    element.acceptChildren(this);
  }
}
