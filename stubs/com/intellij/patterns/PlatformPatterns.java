// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PlatformPatterns.
package com.intellij.patterns;

public class PlatformPatterns extends StandardPatterns {
  public static PsiElementPattern.Capture<com.intellij.psi.PsiElement> psiElement() {
    return new PsiElementPattern.Capture<com.intellij.psi.PsiElement>(com.intellij.psi.PsiElement.class);
  }

  public static PsiElementPattern.Capture<com.intellij.psi.PsiElement> psiElement(final com.intellij.psi.tree.IElementType type) {
    return psiElement().withElementType(type);
  }

  public static <T extends com.intellij.psi.PsiElement> PsiElementPattern.Capture<T> psiElement(Class<T> aClass) {
    return new PsiElementPattern.Capture<T>(aClass);
  }


}
