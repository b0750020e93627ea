// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.analysis.HighlightNamesUtil.
package com.intellij.codeInsight.daemon.impl.analysis;

public class HighlightNamesUtil {
  /** From the start of the class (modifiers, keyword) to the end of its name; the whole class when it has no name. */
  public static com.intellij.openapi.util.TextRange getClassDeclarationTextRange(com.intellij.psi.PsiClass aClass) {
    final com.intellij.openapi.util.TextRange range = aClass.getTextRange();
    final com.intellij.psi.PsiElement name = aClass.getNameIdentifier();
    if (range == null || name == null || name.getTextRange() == null) return range;
    return new com.intellij.openapi.util.TextRange(range.getStartOffset(), name.getTextRange().getEndOffset());
  }
  /** From the start of the method (modifiers) to the end of its parameter list; the whole method when it has none. */
  public static com.intellij.openapi.util.TextRange getMethodDeclarationTextRange(com.intellij.psi.PsiMethod method) {
    final com.intellij.openapi.util.TextRange range = method.getTextRange();
    final com.intellij.psi.PsiElement parameters = method.getParameterList();
    if (range == null || parameters == null || parameters.getTextRange() == null) return range;
    return new com.intellij.openapi.util.TextRange(range.getStartOffset(), parameters.getTextRange().getEndOffset());
  }
}
