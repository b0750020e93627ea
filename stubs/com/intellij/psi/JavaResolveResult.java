// Stand-in for the host IDE (not rebuilt): com.intellij.psi.JavaResolveResult.
package com.intellij.psi;

public interface JavaResolveResult extends ResolveResult {
  PsiSubstitutor getSubstitutor();
}
