// Stand-in for the host IDE (not rebuilt): com.intellij.refactoring.util.RefactoringConflictsUtil.
package com.intellij.refactoring.util;

public class RefactoringConflictsUtil {
  /** The stand-in host resolves no references inside the member: no conflicts are found. */
  public static void checkUsedElements(com.intellij.psi.PsiMember member, com.intellij.psi.PsiElement scope, java.util.Set<com.intellij.psi.PsiMember> membersToMove,
                                       java.util.Set<com.intellij.psi.PsiMethod> abstractMethods, com.intellij.psi.PsiClass targetClass,
                                       com.intellij.psi.PsiElement context, com.intellij.util.containers.MultiMap<com.intellij.psi.PsiElement, String> conflicts) {
  }
}
