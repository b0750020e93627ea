// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.MethodSignatureUtil.
package com.intellij.psi.util;

public class MethodSignatureUtil {
  /**
   * Always null in this stub, whereas the real utility searches the class for a method with that
   * signature, and its supers too when the flag asks for it.
   */
  public static com.intellij.psi.PsiMethod findMethodBySignature(com.intellij.psi.PsiClass p0, com.intellij.psi.util.MethodSignature p1, boolean p2) { return null; }
  /**
   * Always null here, whereas the real utility builds a signature from the name, parameter types,
   * type parameters and substitutor.
   */
  public static com.intellij.psi.util.MethodSignature createMethodSignature(String name, com.intellij.psi.PsiType[] params, com.intellij.psi.PsiTypeParameter[] typeParams, com.intellij.psi.PsiSubstitutor s) { return null; }
  /** Same name and the same parameter types, in order. */
  public static boolean areSignaturesEqual(com.intellij.psi.util.MethodSignature a, com.intellij.psi.util.MethodSignature b) {
    if (a == null || b == null) return a == b;
    if (!a.getName().equals(b.getName())) return false;
    final com.intellij.psi.PsiType[] pa = a.getParameterTypes(), pb = b.getParameterTypes();
    if (pa.length != pb.length) return false;
    for (int i = 0; i < pa.length; i++) if (!pa[i].equals(pb[i])) return false;
    return true;
  }
}
