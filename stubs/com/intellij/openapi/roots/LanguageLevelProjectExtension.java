// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.LanguageLevelProjectExtension.
package com.intellij.openapi.roots;

public interface LanguageLevelProjectExtension {
  static com.intellij.openapi.roots.LanguageLevelProjectExtension getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(LanguageLevelProjectExtension.class); }
  /**
   * Always null here; the IDE gives the project's language level.
   */
  default com.intellij.pom.java.LanguageLevel getLanguageLevel() { return null; }
}
