// Stand-in for the host IDE (not rebuilt): com.intellij.patterns.PlatformPatterns.
package com.intellij.patterns;

public class PlatformPatterns extends StandardPatterns {
  public static PsiElementPattern.Capture<com.intellij.psi.PsiElement> psiElement() {
    return new PsiElementPattern.Capture<com.intellij.psi.PsiElement>(com.intellij.psi.PsiElement.class);
  }
}
