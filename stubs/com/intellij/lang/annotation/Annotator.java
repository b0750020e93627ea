// Stand-in for the host IDE (not rebuilt): com.intellij.lang.annotation.Annotator.
package com.intellij.lang.annotation;

public interface Annotator {

  void annotate(com.intellij.psi.PsiElement element, AnnotationHolder holder);
}
