// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiManager.
package com.intellij.psi;

public interface PsiManager {
}
