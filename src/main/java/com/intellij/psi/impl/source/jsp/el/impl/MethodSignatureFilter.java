/*
 * Decides whether a method fits an expected signature and reports that signature as text. ANY
 * accepts every method and has no signature.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.psi.PsiMethod;

import org.jetbrains.annotations.Nullable;

public interface MethodSignatureFilter {
  boolean isAcceptable(final PsiMethod psiMethod);

  String getSignature();

  MethodSignatureFilter ANY = new MethodSignatureFilter() {
    @Override
    public boolean isAcceptable(final PsiMethod psiMethod) {
      return true;
    }

    @Override
    @Nullable
    public String getSignature() {
      return null;
    }
  };
}
