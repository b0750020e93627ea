// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.generation.PsiGenerationInfo.
package com.intellij.codeInsight.generation;

public class PsiGenerationInfo<T extends com.intellij.psi.PsiMember> implements GenerationInfo {
  private final T myMember;

  public PsiGenerationInfo(T member) {
    myMember = member;
  }

  public T getPsiMember() {
    return myMember;
  }
}
