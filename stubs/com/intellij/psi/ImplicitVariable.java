// Stand-in for the host IDE (not rebuilt): com.intellij.psi.ImplicitVariable.
package com.intellij.psi;

public interface ImplicitVariable extends PsiLocalVariable {
  PsiIdentifier getNameIdentifier();
}
