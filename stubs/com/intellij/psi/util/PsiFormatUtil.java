// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PsiFormatUtil.
package com.intellij.psi.util;

public class PsiFormatUtil {
  public static final int SHOW_NAME = 0x0001;
  public static final int SHOW_TYPE = 0x0002;
  public static final int SHOW_CONTAINING_CLASS = 0x0100;
  /** The class's name, prefixed by its containing class's name when SHOW_CONTAINING_CLASS is set. */
  public static String formatClass(com.intellij.psi.PsiClass aClass, int options) {
    StringBuilder result = new StringBuilder();
    if ((options & SHOW_CONTAINING_CLASS) != 0 && aClass.getContainingClass() != null) {
      result.append(formatClass(aClass.getContainingClass(), options)).append('.');
    }
    if ((options & SHOW_NAME) != 0 && aClass.getName() != null) result.append(aClass.getName());
    return result.toString();
  }
  /**
   * Null in this stub; the IDE formats the field and method text.
   */
  public static java.lang.String formatVariable(com.intellij.psi.PsiField p0, int p1, com.intellij.psi.PsiSubstitutor p2) { return null; }
  public static java.lang.String formatMethod(com.intellij.psi.PsiMethod p0, com.intellij.psi.PsiSubstitutor p1, int p2, int p3) { return null; }
}
