// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.quickfix.CreateFromUsageUtils.
package com.intellij.codeInsight.daemon.impl.quickfix;

public class CreateFromUsageUtils {

  /** Adds the names of classes that have a member of that name; the stand-in's project has no classes. */
  public static void addClassesWithMember(String memberName, com.intellij.psi.PsiFile file, java.util.Set<String> possibleClassNames, boolean method, boolean staticAccess) {
  }

  public static void addClassesWithMember(String memberName, com.intellij.psi.PsiFile file, java.util.Set<String> possibleClassNames, boolean method, boolean staticAccess, boolean addObjectInheritors) {
  }

  public static void setupEditor(com.intellij.psi.PsiMethod method, com.intellij.openapi.editor.Editor newEditor) {
  }

  /**
   * Leaves the method body as it is, unlike the host, which fills it from the file template.
   */
  public static void setupMethodBody(com.intellij.psi.PsiMethod method, com.intellij.psi.PsiClass aClass, com.intellij.ide.fileTemplates.FileTemplate template) throws com.intellij.util.IncorrectOperationException {
  }
}
