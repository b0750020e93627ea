// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.GenerationInfo.
package com.intellij.codeInsight.generation;

public interface GenerationInfo {
  /** The member to insert. */
  com.intellij.psi.PsiMember getPsiMember();
}
