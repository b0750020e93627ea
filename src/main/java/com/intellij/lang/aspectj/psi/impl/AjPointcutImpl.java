/*
 * PSI element for a named AspectJ pointcut declaration. The first identifier child is its name: it
 * is read for getName and rewritten in place by setName, and visitors are sent to an
 * AspectJ-specific callback when they support one.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.AjPointcut;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.impl.PsiImplUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class AjPointcutImpl extends ASTWrapperPsiElement implements AjPointcut {

  public AjPointcutImpl(@NotNull ASTNode ADVICE) {
    super(ADVICE);
  }

  public PsiIdentifier getNameIdentifier() {
    // The first identifier child is taken as the name.
    return PsiTreeUtil.getChildOfType(this, PsiIdentifier.class);
  }

  public String getName() {
    PsiIdentifier identifier = getNameIdentifier();
    // Null when the declaration has no identifier, for example while it is still incomplete.
    return identifier != null ? identifier.getText() : null;
  }

  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    PsiIdentifier identifier = getNameIdentifier();
    // Renaming needs an existing identifier; the assertion message shows the declaration's text.
    assert identifier != null : getText();
    // Rewrites the identifier in place and returns this element rather than a new one.
    PsiImplUtil.setName(identifier, name);
    return this;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof AjElementVisitor) {
      ((AjElementVisitor)visitor).visitPointcut(this);
    }
    else {
      super.accept(visitor);
    }
  }

  public String toString() {
    return "AjPointcut:" + getName();
  }
}
