// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiTypesUtil.
package com.intellij.psi.util;

public class PsiTypesUtil {
  public static com.intellij.psi.PsiClass getPsiClass(com.intellij.psi.PsiType p0) { return null; }
}
