// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.ProblemDescriptor.
package com.intellij.codeInspection;

public interface ProblemDescriptor {
  com.intellij.psi.PsiElement getPsiElement();
  default com.intellij.psi.PsiElement getStartElement() { return getPsiElement(); }
  default com.intellij.psi.PsiElement getEndElement() { return getPsiElement(); }
  String getDescriptionTemplate();
  com.intellij.openapi.util.TextRange getTextRangeInElement();
  LocalQuickFix[] getFixes();
  ProblemHighlightType getHighlightType();
}
