// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.analysis.CreateNSDeclarationIntentionFix.
package com.intellij.codeInsight.daemon.impl.analysis;

/** Declares the namespace (tag library) of an unbound prefix. */
public abstract class CreateNSDeclarationIntentionFix implements com.intellij.codeInspection.LocalQuickFix {
  /** The fix for the prefix; the stand-in host knows no tag libraries to offer, so none. */
  public static CreateNSDeclarationIntentionFix createFix(com.intellij.psi.PsiElement element, String namespacePrefix) {
    return null;
  }
}
