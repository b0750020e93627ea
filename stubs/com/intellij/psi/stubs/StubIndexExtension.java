// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.StubIndexExtension.
package com.intellij.psi.stubs;

public interface StubIndexExtension<K, P extends com.intellij.psi.PsiElement> {
  StubIndexKey<K, P> getKey();
}
