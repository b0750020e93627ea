// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.ChangeContextUtil.
package com.intellij.codeInsight;

public class ChangeContextUtil {
  /** The stand-in host keeps no reference context: moved code is left as it is. */
  public static void encodeContextInfo(com.intellij.psi.PsiElement scope, boolean includeRefClasses, boolean canChangeQualifier) {
  }

  public static com.intellij.psi.PsiElement decodeContextInfo(com.intellij.psi.PsiElement scope, com.intellij.psi.PsiClass thisClass,
                                                              com.intellij.psi.PsiExpression thisAccessExpr) {
    return scope;
  }
}
