// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiClass.
package com.intellij.psi;

public interface PsiClass {
}
