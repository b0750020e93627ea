// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PsiJavaPatterns.
package com.intellij.patterns;

public class PsiJavaPatterns extends PlatformPatterns {
  public static <T extends com.intellij.psi.PsiElement> PsiJavaElementPattern.Capture<T> psiElement(Class<T> aClass) {
    return new PsiJavaElementPattern.Capture<T>(aClass);
  }

  public static PsiJavaElementPattern.Capture<com.intellij.psi.PsiLiteralExpression> literalExpression() {
    return new PsiJavaElementPattern.Capture<com.intellij.psi.PsiLiteralExpression>(com.intellij.psi.PsiLiteralExpression.class);
  }

  public static PsiClassPattern psiClass() {
    return new PsiClassPattern();
  }

  public static PsiMethodPattern psiMethod() {
    return new PsiMethodPattern();
  }

  public static PsiMemberPattern.Capture psiMember() {
    return new PsiMemberPattern.Capture();
  }
  public static PsiAnnotationPattern psiAnnotation() { return new PsiAnnotationPattern(); }
}
