// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiLanguageInjectionHost.
package com.intellij.psi;

public interface PsiLanguageInjectionHost extends PsiElement {
  interface InjectedPsiVisitor {
    void visit(PsiFile injectedPsi, java.util.List<Shred> places);
  }
  /** One piece of an injected file that comes from one host. */
  interface Shred {
    PsiLanguageInjectionHost getHost();
  
    com.intellij.openapi.util.TextRange getRangeInsideHost();
  }
}
