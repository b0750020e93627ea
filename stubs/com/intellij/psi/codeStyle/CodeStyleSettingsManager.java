// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.CodeStyleSettingsManager.
package com.intellij.psi.codeStyle;

public interface CodeStyleSettingsManager {

  /** The default settings: the stand-in has no configured code style. */
  static CodeStyleSettings getSettings(com.intellij.openapi.project.Project project) { return new CodeStyleSettings() {}; }
}
