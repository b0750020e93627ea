// Stand-in for the host IDE (not rebuilt): com.intellij.semantic.SemRegistrar.
package com.intellij.semantic;

public interface SemRegistrar {
  /**
   * Registers nothing here; the IDE keeps the provider.
   */
  default <T, V extends com.intellij.psi.PsiElement> void registerSemElementProvider(SemKey<T> key, com.intellij.patterns.ElementPattern<? extends V> place, com.intellij.util.NullableFunction<V, ? extends T> provider) { }
}
