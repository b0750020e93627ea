// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiWhileStatement.
package com.intellij.psi;

public interface PsiWhileStatement extends PsiStatement {
  PsiExpression getCondition();
  PsiStatement getBody();
  PsiJavaToken getLParenth();
  PsiJavaToken getRParenth();
}
