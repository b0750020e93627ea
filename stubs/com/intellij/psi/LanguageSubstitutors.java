// Stand-in for the host IDE (not rebuilt): com.intellij.psi.LanguageSubstitutors.
package com.intellij.psi;

public interface LanguageSubstitutors {

  LanguageSubstitutors INSTANCE = new LanguageSubstitutors() {};

  /** No substitutor is registered: the language stays. */
  default com.intellij.lang.Language substituteLanguage(com.intellij.lang.Language lang, com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.project.Project project) {
    return lang;
  }
}
