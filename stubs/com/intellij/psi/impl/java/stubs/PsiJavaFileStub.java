// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.java.stubs.PsiJavaFileStub.
package com.intellij.psi.impl.java.stubs;

public interface PsiJavaFileStub extends com.intellij.psi.stubs.StubElement<com.intellij.psi.PsiJavaFile> {
  String getPackageName();
}
