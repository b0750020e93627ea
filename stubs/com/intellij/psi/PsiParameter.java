// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiParameter.
package com.intellij.psi;

public interface PsiParameter {
}
