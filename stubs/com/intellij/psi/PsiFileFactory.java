// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiFileFactory.
package com.intellij.psi;

public interface PsiFileFactory {
}
