// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiReferenceRegistrar.
package com.intellij.psi;

public interface PsiReferenceRegistrar {
}
