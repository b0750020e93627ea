// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.OverrideImplementUtil.
package com.intellij.codeInsight.generation;

public class OverrideImplementUtil {
  /** The methods generated in the class to override or implement the method; the stand-in host generates no code. */
  public static java.util.Collection<com.intellij.psi.PsiMethod> overrideOrImplementMethod(com.intellij.psi.PsiClass aClass, com.intellij.psi.PsiMethod method, boolean toCopyJavaDoc) throws com.intellij.util.IncorrectOperationException {
    return java.util.Collections.emptyList();
  }
}
