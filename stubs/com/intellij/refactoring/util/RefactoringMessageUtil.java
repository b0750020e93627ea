// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.util.RefactoringMessageUtil.
package com.intellij.refactoring.util;

public class RefactoringMessageUtil {
  /** Why a class of that name cannot be made in the directory, or null when it can (a file of that name exists already). */
  public static String checkCanCreateClass(com.intellij.psi.PsiDirectory directory, String name) {
    final String fileName = name + ".java";
    for (com.intellij.psi.PsiFile file : directory.getFiles()) {
      if (fileName.equals(file.getName())) return "Class " + name + " already exists";
    }
    return null;
  }
}
