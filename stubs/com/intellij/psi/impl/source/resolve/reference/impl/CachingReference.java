// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.resolve.reference.impl.CachingReference.
package com.intellij.psi.impl.source.resolve.reference.impl;

public abstract class CachingReference implements com.intellij.psi.PsiReference {
  /** The stand-in host keeps no resolve cache: resolves afresh. */
  public com.intellij.psi.PsiElement resolve() { return resolveInner(); }
  public abstract com.intellij.psi.PsiElement resolveInner();
  public boolean isReferenceTo(com.intellij.psi.PsiElement element) { return getElement().getManager().areElementsEquivalent(element, resolve()); }
  public boolean isSoft() { return false; }
}
