// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.MethodSignatureBackedByPsiMethod.
package com.intellij.psi.util;

public interface MethodSignatureBackedByPsiMethod extends MethodSignature {
  /**
   * Gives null in this stub, unlike the IDE, which builds the method's signature.
   */
  static MethodSignatureBackedByPsiMethod create(com.intellij.psi.PsiMethod method, com.intellij.psi.PsiSubstitutor substitutor) { return null; }
}
