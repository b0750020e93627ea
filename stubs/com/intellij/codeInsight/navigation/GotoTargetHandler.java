// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.navigation.GotoTargetHandler.
package com.intellij.codeInsight.navigation;

public interface GotoTargetHandler {

  class GotoData {
    public final com.intellij.psi.PsiElement source;
    public final com.intellij.psi.PsiElement[] targets;

    /**
     * Takes no additional actions, unlike the IDE's constructor.
     */
    public GotoData(com.intellij.psi.PsiElement source, com.intellij.psi.PsiElement[] targets) {
      this.source = source;
      this.targets = targets;
    }
  }
}
