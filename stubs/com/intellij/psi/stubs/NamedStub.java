// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.NamedStub.
package com.intellij.psi.stubs;

public interface NamedStub<T extends com.intellij.psi.PsiNamedElement> extends StubElement<T> {
  String getName();
}
