// Stand-in for the host IDE (not rebuilt): com.intellij.psi.javadoc.PsiDocComment.
package com.intellij.psi.javadoc;

public interface PsiDocComment extends com.intellij.psi.PsiElement {
}
