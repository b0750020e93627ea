// Stand-in for the host IDE (not rebuilt): com.intellij.lang.annotation.AnnotationHolder.
package com.intellij.lang.annotation;

public interface AnnotationHolder {
  Annotation createErrorAnnotation(com.intellij.psi.PsiElement element, String message);
  Annotation createErrorAnnotation(com.intellij.openapi.util.TextRange range, String message);

  Annotation createInfoAnnotation(com.intellij.psi.PsiElement element, String message);

  Annotation createWarningAnnotation(com.intellij.psi.PsiElement element, String message);
  /**
   * Gives null unless overridden; the host's interface requires an implementation.
   */
  default Annotation createWarningAnnotation(com.intellij.openapi.util.TextRange range, String message) { return null; }
}
