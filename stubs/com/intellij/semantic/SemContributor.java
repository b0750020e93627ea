// Stand-in for the host IDE (not rebuilt): com.intellij.semantic.SemContributor.
package com.intellij.semantic;

public abstract class SemContributor {
  public abstract void registerSemProviders(SemRegistrar registrar);
}
