// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiStatement.
package com.intellij.psi;

public interface PsiStatement extends PsiElement {
}
