// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiType.
package com.intellij.psi;

public interface PsiType {
}
