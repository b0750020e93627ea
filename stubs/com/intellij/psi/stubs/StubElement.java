// Stand-in for the host IDE (not rebuilt): com.intellij.psi.stubs.StubElement.
package com.intellij.psi.stubs;

public interface StubElement<T extends com.intellij.psi.PsiElement> {
  StubElement getParentStub();

  java.util.List<StubElement> getChildrenStubs();

  T getPsi();
}
