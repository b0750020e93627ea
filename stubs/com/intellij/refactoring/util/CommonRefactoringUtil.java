// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.util.CommonRefactoringUtil.
package com.intellij.refactoring.util;

public class CommonRefactoringUtil {
  public static String capitalize(String text) {
    return text == null || text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
  }

  public static boolean checkReadOnlyStatusRecursively(com.intellij.openapi.project.Project project, java.util.Collection<? extends com.intellij.psi.PsiElement> elements) { for (com.intellij.psi.PsiElement e : elements) if (e == null || !e.isWritable()) return false; return true; }
  /** The stand-in's elements are all writable. */
  public static boolean checkReadOnlyStatus(com.intellij.openapi.project.Project project, com.intellij.psi.PsiElement... elements) {
    return true;
  }
  /**
   * Does not escape the text here; IntelliJ escapes it for XML first.
   */
  public static String htmlEmphasize(String text) { return "<b><code>" + text + "</code></b>"; }
  /**
   * Shows nothing here; IntelliJ displays an error dialog.
   */
  public static void showErrorMessage(String title, String message, String helpId, com.intellij.openapi.project.Project project) { }
}
