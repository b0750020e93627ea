// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiAnnotationMemberValue.
package com.intellij.psi;

public interface PsiAnnotationMemberValue extends PsiElement {
}
