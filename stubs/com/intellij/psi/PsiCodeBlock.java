// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiCodeBlock.
package com.intellij.psi;

public interface PsiCodeBlock {
}
