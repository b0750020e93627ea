// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiTypeParameter.
package com.intellij.psi;

public interface PsiTypeParameter {
}
