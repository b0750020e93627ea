// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiReferenceRegistrar.
package com.intellij.psi;

import com.intellij.patterns.ElementPattern;

public interface PsiReferenceRegistrar {
  double DEFAULT_PRIORITY = 0.0;
  double HIGHER_PRIORITY = 100.0;
  double LOWER_PRIORITY = -100.0;

  void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider);

  void registerReferenceProvider(ElementPattern<? extends PsiElement> pattern, PsiReferenceProvider provider, double priority);
}
