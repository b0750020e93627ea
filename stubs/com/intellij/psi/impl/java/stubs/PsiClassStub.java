// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.java.stubs.PsiClassStub.
package com.intellij.psi.impl.java.stubs;

public interface PsiClassStub<T extends com.intellij.psi.PsiClass> extends com.intellij.psi.stubs.NamedStub<T> {
  String getQualifiedName();
}
