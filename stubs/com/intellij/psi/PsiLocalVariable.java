// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiLocalVariable.
package com.intellij.psi;

public interface PsiLocalVariable extends PsiVariable {
}
