// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiCodeBlock.
package com.intellij.psi;

public interface PsiCodeBlock extends PsiElement {
  /**
   * Null here; IntelliJ gives an array.
   */
  default com.intellij.psi.PsiStatement[] getStatements() { return null; }
  default void add(com.intellij.psi.PsiStatement p0) { }
  default PsiElement getFirstBodyElement() { return null; }
}
