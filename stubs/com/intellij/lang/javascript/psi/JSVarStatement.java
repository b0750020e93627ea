// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSVarStatement.
package com.intellij.lang.javascript.psi;

public interface JSVarStatement extends com.intellij.psi.PsiElement {
}
