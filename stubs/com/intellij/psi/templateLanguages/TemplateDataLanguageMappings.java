// Stand-in for the host IDE (not rebuilt): com.intellij.psi.templateLanguages.TemplateDataLanguageMappings.
package com.intellij.psi.templateLanguages;

public interface TemplateDataLanguageMappings {

  /** The stand-in's project maps no file to a template data language. */
  static TemplateDataLanguageMappings getInstance(com.intellij.openapi.project.Project project) {
    return new TemplateDataLanguageMappings() {};
  }

  default com.intellij.lang.Language getMapping(com.intellij.openapi.vfs.VirtualFile file) { return null; }

  /**
   * Ignores the mapping; the platform stores it.
   */
  default void setMapping(com.intellij.openapi.vfs.VirtualFile file, com.intellij.lang.Language language) {}
}
