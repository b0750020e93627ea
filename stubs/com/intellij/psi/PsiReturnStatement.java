// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiReturnStatement.
package com.intellij.psi;

public interface PsiReturnStatement {
  /**
   * Always null here, as the IDE gives only for a bare return.
   */
  default com.intellij.psi.PsiExpression getReturnValue() { return null; }
}
