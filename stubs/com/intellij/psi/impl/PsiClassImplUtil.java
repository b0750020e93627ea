// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.PsiClassImplUtil.
package com.intellij.psi.impl;

public class PsiClassImplUtil {
  /** Hands the class's fields, methods and inner classes to the processor; false when it stopped. */
  public static boolean processDeclarationsInClass(com.intellij.psi.PsiClass aClass, com.intellij.psi.scope.PsiScopeProcessor processor,
                                                   com.intellij.psi.ResolveState state, java.util.Set<com.intellij.psi.PsiClass> visited,
                                                   com.intellij.psi.PsiElement last, com.intellij.psi.PsiElement place, boolean isRaw) {
    for (com.intellij.psi.PsiField field : aClass.getFields()) if (!processor.execute(field, state)) return false;
    for (com.intellij.psi.PsiMethod method : aClass.getMethods()) if (!processor.execute(method, state)) return false;
    for (com.intellij.psi.PsiClass inner : aClass.getInnerClasses()) if (!processor.execute(inner, state)) return false;
    return true;
  }
}
