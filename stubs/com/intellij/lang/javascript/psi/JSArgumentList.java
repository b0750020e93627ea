// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSArgumentList.
package com.intellij.lang.javascript.psi;

public interface JSArgumentList extends com.intellij.psi.PsiElement {
  JSExpression[] getArguments();
}
