// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiBlockStatement.
package com.intellij.psi;

public interface PsiBlockStatement extends PsiStatement {
  PsiCodeBlock getCodeBlock();
}
