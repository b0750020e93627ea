// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSVariable.
package com.intellij.lang.javascript.psi;

public interface JSVariable extends com.intellij.psi.PsiElement {
}
