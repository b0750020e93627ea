// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiModifier.
package com.intellij.psi;

public interface PsiModifier {
}
