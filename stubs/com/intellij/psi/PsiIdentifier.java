// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiIdentifier.
package com.intellij.psi;

public interface PsiIdentifier extends PsiElement {
}
