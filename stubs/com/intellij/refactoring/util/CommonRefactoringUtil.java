// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.util.CommonRefactoringUtil.
package com.intellij.refactoring.util;

public class CommonRefactoringUtil {
  public static boolean checkReadOnlyStatusRecursively(com.intellij.openapi.project.Project p0, java.util.ArrayList p1) { return false; }
  /** The stand-in's elements are all writable. */
  public static boolean checkReadOnlyStatus(com.intellij.openapi.project.Project project, com.intellij.psi.PsiElement... elements) {
    return true;
  }
  public static String htmlEmphasize(String text) { return "<b><code>" + text + "</code></b>"; }
}
