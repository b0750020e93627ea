// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiConstantEvaluationHelper.
package com.intellij.psi;

/** Computes compile-time constants; the stand-in knows plain literals only. */
public class PsiConstantEvaluationHelper {
  public Object computeConstantExpression(PsiElement expression) {
    return expression instanceof PsiLiteralExpression ? ((PsiLiteralExpression)expression).getValue() : null;
  }
}
