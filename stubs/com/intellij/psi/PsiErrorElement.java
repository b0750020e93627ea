// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiErrorElement.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
  String getErrorDescription();
}
