// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.MethodSignature.
package com.intellij.psi.util;

public interface MethodSignature {
  com.intellij.psi.PsiType[] getParameterTypes();
  String getName();
}
