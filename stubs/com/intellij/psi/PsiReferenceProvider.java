// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiReferenceProvider.
package com.intellij.psi;

import com.intellij.util.ProcessingContext;

public abstract class PsiReferenceProvider {
  public abstract PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context);
  /**
   * Refuses every target in this stub, unlike the IDE, which accepts all by default.
   */
  public boolean acceptsTarget(com.intellij.psi.PsiElement target) { return false; }
  public com.intellij.codeInspection.LocalQuickFix[] getQuickFixes() { return null; }
}
