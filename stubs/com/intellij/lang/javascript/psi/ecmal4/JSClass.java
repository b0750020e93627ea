// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.psi.ecmal4.JSClass.
package com.intellij.lang.javascript.psi.ecmal4;

public interface JSClass extends com.intellij.psi.PsiElement {
  String getQualifiedName();
}
