// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiMethod.
package com.intellij.psi;

public interface PsiMethod {
}
