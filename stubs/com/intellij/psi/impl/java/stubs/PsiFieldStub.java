// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.java.stubs.PsiFieldStub.
package com.intellij.psi.impl.java.stubs;

public interface PsiFieldStub extends com.intellij.psi.stubs.NamedStub<com.intellij.psi.PsiField> {
  com.intellij.psi.impl.cache.TypeInfo getType(boolean doResolve);
}
