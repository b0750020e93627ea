// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiClassType.
package com.intellij.psi;

public interface PsiClassType {
  public interface ClassResolveResult {
  }
}
