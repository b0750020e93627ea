// Stand-in for the host IDE (not rebuilt): com.intellij.lang.injection.InjectedLanguageManager.
package com.intellij.lang.injection;

public interface InjectedLanguageManager {
  /**
   * Always false, while the IDE answers true for injected files.
   */
  default boolean isInjectedFragment(com.intellij.psi.PsiFile file) { return false; }
  /** No element of the stand-in is injected into a host. */
  static InjectedLanguageManager getInstance(com.intellij.openapi.project.Project project) {
    return new InjectedLanguageManager() {};
  }

  default com.intellij.psi.PsiLanguageInjectionHost getInjectionHost(com.intellij.psi.PsiElement element) {
    return null;
  }
  /** The text of the injected fragment with the host's escapes resolved; a file not injected is its own text. */
  default String getUnescapedText(com.intellij.psi.PsiElement injected) { return injected.getText(); }
}
