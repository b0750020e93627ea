// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiAnnotationParameterList.
package com.intellij.psi;

public interface PsiAnnotationParameterList extends PsiElement {
  PsiNameValuePair[] getAttributes();
}
