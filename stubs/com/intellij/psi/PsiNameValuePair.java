// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiNameValuePair.
package com.intellij.psi;

public interface PsiNameValuePair extends PsiElement {
  String getName();

  PsiAnnotationMemberValue getValue();
}
