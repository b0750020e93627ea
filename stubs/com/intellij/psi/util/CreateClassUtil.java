// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.CreateClassUtil.
package com.intellij.psi.util;

public class CreateClassUtil {
  public static com.intellij.psi.PsiClass createClassNamed(java.lang.String p0, java.lang.String p1, com.intellij.psi.PsiDirectory p2) { return null; }
}
