// Stand-in for the host IDE (not rebuilt): com.intellij.lang.injection.MultiHostRegistrar.
package com.intellij.lang.injection;

public interface MultiHostRegistrar {
  MultiHostRegistrar startInjecting(com.intellij.lang.Language language);
  MultiHostRegistrar addPlace(String prefix, String suffix, com.intellij.psi.PsiLanguageInjectionHost host, com.intellij.openapi.util.TextRange rangeInsideHost);
  void doneInjecting();
}
