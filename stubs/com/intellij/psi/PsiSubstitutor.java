// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiSubstitutor.
package com.intellij.psi;

public interface PsiSubstitutor {
}
