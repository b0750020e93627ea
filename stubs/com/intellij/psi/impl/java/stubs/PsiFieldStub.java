// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.java.stubs.PsiFieldStub.
package com.intellij.psi.impl.java.stubs;

public interface PsiFieldStub {
}
