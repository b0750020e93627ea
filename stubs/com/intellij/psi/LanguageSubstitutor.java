// Stand-in for the host IDE (not rebuilt): com.intellij.psi.LanguageSubstitutor.
package com.intellij.psi;

public abstract class LanguageSubstitutor {

  public abstract com.intellij.lang.Language getLanguage(com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.project.Project project);
}
