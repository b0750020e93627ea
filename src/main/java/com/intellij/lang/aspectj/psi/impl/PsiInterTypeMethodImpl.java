/*
 * Models an AspectJ inter-type method as a Java method PSI element, built from a syntax node or
 * from a stub. It reuses its superclass's Java method behaviour and overrides only what differs
 * for inter-type members. The containing class, extra resolve scope, presentation and error
 * highlight target are delegated to the inter-type utility classes. The declaring aspect and the
 * inter-type reference are read straight from the tree.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.parsing.AspectJElementType;
import com.intellij.lang.aspectj.psi.AjElementVisitor;
import com.intellij.lang.aspectj.psi.PsiAspect;
import com.intellij.lang.aspectj.psi.PsiInterTypeMethod;
import com.intellij.lang.aspectj.psi.PsiInterTypeReference;
import com.intellij.lang.aspectj.psi.presentation.AspectJPresentationUtil;
import com.intellij.lang.aspectj.psi.util.InterTypeResolveUtil;
import com.intellij.lang.aspectj.psi.util.PsiInterTypeTreeUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.java.stubs.PsiMethodStub;
import com.intellij.psi.impl.source.PsiMethodImpl;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiInterTypeMethodImpl extends PsiMethodImpl implements PsiInterTypeMethod {
  public PsiInterTypeMethodImpl(@NotNull final ASTNode node) {
    super(node);
  }

  public PsiInterTypeMethodImpl(final PsiMethodStub stub) {
    super(stub, AspectJElementType.INTER_TYPE_METHOD);
  }

  /**
   * The containing class is worked out by the tree utility rather than taken from the syntactic
   * parent, because the syntactic parent is the aspect (see getAspect).
   */
  public PsiClass getContainingClass() {
    return PsiInterTypeTreeUtil.getContainingClass(this);
  }

  public void accept(@NotNull final PsiElementVisitor visitor) {
    // AspectJ-aware visitors get the inter-type callback; any other visitor sees a plain Java
    // method through the superclass.
    if (visitor instanceof AjElementVisitor) {
      ((AjElementVisitor) visitor).visitInterTypeMethod(this);
    } else {
      super.accept(visitor);
    }
  }

  public boolean processDeclarations(@NotNull final PsiScopeProcessor processor, @NotNull final ResolveState state, @Nullable final PsiElement lastParent,
                                     @NotNull final PsiElement place) {
    // Ordinary method scope (parameters, type parameters) goes first; a false result means the
    // processor has already stopped, so the inter-type scope is skipped.
    if (!super.processDeclarations(processor, state, lastParent, place)) return false;
    return InterTypeResolveUtil.processDeclarationsInInterType(this, processor, state, lastParent, place);
  }

  public ItemPresentation getPresentation() {
    return AspectJPresentationUtil.getInterTypeItemPresentation(this, super.getPresentation());
  }

  @NotNull
  public PsiAspect getAspect() {
    // The cast assumes the declaration always sits directly in an aspect; any other parent fails
    // here with a ClassCastException, not the assertion.
    PsiAspect parent = (PsiAspect) getParent();
    assert parent != null : this;
    return parent;
  }

  @NotNull
  public PsiInterTypeReference getInterTypeReference() {
    PsiInterTypeReference reference = PsiTreeUtil.getRequiredChildOfType(this, PsiInterTypeReference.class);
    assert reference != null : this;
    return reference;
  }

  @Nullable
  public PsiElement getProblemTarget() {
    // Problems are reported on the identifier that names the target class, which may be absent.
    return PsiInterTypeTreeUtil.getContainingClassIdentifier(this);
  }
}
