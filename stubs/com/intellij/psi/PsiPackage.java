// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiPackage.
package com.intellij.psi;

public interface PsiPackage {
}
