// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.module.LanguageLevelUtil.
package com.intellij.openapi.module;

public class LanguageLevelUtil {
  /** The module's language level, else the project's; the stand-in keeps no levels, so the highest one. */
  public static com.intellij.pom.java.LanguageLevel getEffectiveLanguageLevel(Module module) {
    return com.intellij.pom.java.LanguageLevel.HIGHEST;
  }
}
