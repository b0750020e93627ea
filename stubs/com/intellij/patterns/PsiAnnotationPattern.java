// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiAnnotationPattern.
package com.intellij.patterns;

public class PsiAnnotationPattern extends PsiElementPattern<com.intellij.psi.PsiAnnotation, PsiAnnotationPattern> {
  public PsiAnnotationPattern() {
    super(com.intellij.psi.PsiAnnotation.class);
  }

  public PsiAnnotationPattern withName(final String qualifiedName) {
    return with((o, c) -> qualifiedName.equals(((com.intellij.psi.PsiAnnotation)o).getQualifiedName()));
  }
}
