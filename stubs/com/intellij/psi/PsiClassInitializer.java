// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiClassInitializer.
package com.intellij.psi;

public interface PsiClassInitializer {
}
