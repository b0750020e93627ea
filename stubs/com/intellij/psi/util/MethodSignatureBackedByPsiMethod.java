// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.MethodSignatureBackedByPsiMethod.
package com.intellij.psi.util;

public interface MethodSignatureBackedByPsiMethod {
}
