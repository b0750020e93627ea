// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiJavaReference.
package com.intellij.psi;

public interface PsiJavaReference {
  /** Feeds the reference's candidates to the processor; the stand-in resolves nothing. */
  default void processVariants(com.intellij.psi.scope.PsiScopeProcessor processor) {
  }
}
