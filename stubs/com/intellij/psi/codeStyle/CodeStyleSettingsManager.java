// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.CodeStyleSettingsManager.
package com.intellij.psi.codeStyle;

public class CodeStyleSettingsManager {
  private final CodeStyleSettings myCurrentSettings = new CodeStyleSettings();

  /** The default settings: the stand-in has no configured code style. */
  public static CodeStyleSettings getSettings(com.intellij.openapi.project.Project project) { return getInstance(project).getCurrentSettings(); }

  /**
   * A new manager per call, unlike the IDE's one per project.
   */
  public static CodeStyleSettingsManager getInstance(com.intellij.openapi.project.Project project) { return new CodeStyleSettingsManager(); }

  public CodeStyleSettings getCurrentSettings() { return myCurrentSettings; }
}
