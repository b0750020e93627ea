// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiFormatUtil.
package com.intellij.psi.util;

public class PsiFormatUtil {
  public static java.lang.String formatVariable(com.intellij.psi.PsiField p0, int p1, com.intellij.psi.PsiSubstitutor p2) { return null; }
  public static java.lang.String formatMethod(com.intellij.psi.PsiMethod p0, com.intellij.psi.PsiSubstitutor p1, int p2, int p3) { return null; }
}
