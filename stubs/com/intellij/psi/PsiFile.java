// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiFile.
package com.intellij.psi;

public interface PsiFile {
}
