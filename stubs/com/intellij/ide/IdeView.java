// Stand-in for the host IDE (not rebuilt): com.intellij.ide.IdeView.
package com.intellij.ide;

public abstract class IdeView {
  public abstract com.intellij.psi.PsiDirectory[] getDirectories();
}
