// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.java.stubs.PsiMethodStub.
package com.intellij.psi.impl.java.stubs;

public interface PsiMethodStub extends com.intellij.psi.stubs.NamedStub<com.intellij.psi.PsiMethod> {
}
