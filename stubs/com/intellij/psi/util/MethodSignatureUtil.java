// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.MethodSignatureUtil.
package com.intellij.psi.util;

public class MethodSignatureUtil {
  public static com.intellij.psi.PsiMethod findMethodBySignature(com.intellij.psi.PsiClass p0, com.intellij.psi.util.MethodSignature p1, boolean p2) { return null; }
  public static com.intellij.psi.util.MethodSignature createMethodSignature(String name, com.intellij.psi.PsiType[] params, com.intellij.psi.PsiTypeParameter[] typeParams, com.intellij.psi.PsiSubstitutor s) { return null; }
}
