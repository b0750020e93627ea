// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiDirectory.
package com.intellij.psi;

public interface PsiDirectory {
}
