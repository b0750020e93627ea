// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.ProblemDescriptor.
package com.intellij.codeInspection;

public interface ProblemDescriptor {
  com.intellij.psi.PsiElement getPsiElement();
  String getDescriptionTemplate();
  com.intellij.openapi.util.TextRange getTextRangeInElement();
}
