// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSProperty.
package com.intellij.lang.javascript.psi;

public interface JSProperty extends com.intellij.psi.PsiElement {
}
