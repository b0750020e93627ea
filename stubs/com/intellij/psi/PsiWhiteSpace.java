// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiWhiteSpace.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
