// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiElement.
package com.intellij.psi;

public interface PsiElement {
}
