// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil.
package com.intellij.lang.javascript.refactoring.util;

public class JSRefactoringUtil {
  public static boolean isEllipsisType(String type) {
    return type != null && type.startsWith("...");
  }

  /** The stand-in has no JavaScript parser: no type element is made. */
  public static com.intellij.psi.PsiElement createTypeElement(com.intellij.openapi.project.Project project, String text) {
    return null;
  }

  /** The stand-in resolves nothing. */
  public static boolean isResolvableType(String typeText, com.intellij.psi.PsiElement context, boolean allowVoid, boolean allowEllipsis) {
    return false;
  }

  public static boolean isInLibrary(com.intellij.psi.PsiElement element) {
    return false;
  }
}
