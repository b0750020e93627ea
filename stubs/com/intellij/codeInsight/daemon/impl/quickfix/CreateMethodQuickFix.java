// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.quickfix.CreateMethodQuickFix.
package com.intellij.codeInsight.daemon.impl.quickfix;

public interface CreateMethodQuickFix extends com.intellij.codeInspection.LocalQuickFix {
  /** No fix: the stand-in host cannot write into classes. */
  static CreateMethodQuickFix createFix(com.intellij.psi.PsiClass targetClass, String signature, String body) { return null; }
}
