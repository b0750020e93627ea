// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSExpression.
package com.intellij.lang.javascript.psi;

public interface JSExpression extends com.intellij.psi.PsiElement {
}
