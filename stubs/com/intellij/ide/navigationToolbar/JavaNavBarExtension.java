// Stand-in for the host IDE (not rebuilt): com.intellij.ide.navigationToolbar.JavaNavBarExtension.
package com.intellij.ide.navigationToolbar;

public class JavaNavBarExtension {
  /**
   * Always null here, while the IDE's extension names Java elements.
   */
  public String getPresentableText(Object object) {
    return null;
  }

  public com.intellij.psi.PsiElement adjustElement(com.intellij.psi.PsiElement psiElement) {
    return psiElement;
  }
}
