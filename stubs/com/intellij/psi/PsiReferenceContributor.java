// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiReferenceContributor.
package com.intellij.psi;

public abstract class PsiReferenceContributor {
  public abstract void registerReferenceProviders(PsiReferenceRegistrar registrar);
}
