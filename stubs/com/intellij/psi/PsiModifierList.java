// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiModifierList.
package com.intellij.psi;

public interface PsiModifierList {
}
