// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiElementFactory.
package com.intellij.psi;

public interface PsiElementFactory {
}
