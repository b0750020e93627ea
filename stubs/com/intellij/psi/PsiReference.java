// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiReference.
package com.intellij.psi;

public interface PsiReference {
}
