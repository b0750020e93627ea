// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.navigation.GotoTargetRendererProvider.
package com.intellij.codeInsight.navigation;

public interface GotoTargetRendererProvider {

  com.intellij.ide.util.PsiElementListCellRenderer getRenderer(com.intellij.psi.PsiElement element, GotoTargetHandler.GotoData gotoData);
}
