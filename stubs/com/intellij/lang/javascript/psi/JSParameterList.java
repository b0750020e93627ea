// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.JSParameterList.
package com.intellij.lang.javascript.psi;

public interface JSParameterList extends com.intellij.psi.PsiElement {
  JSParameter[] getParameters();
}
