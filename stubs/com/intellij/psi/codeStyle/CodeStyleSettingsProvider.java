// Stand-in for the host IDE (not rebuilt): com.intellij.psi.codeStyle.CodeStyleSettingsProvider.
package com.intellij.psi.codeStyle;

public class CodeStyleSettingsProvider {
  public static final com.intellij.openapi.extensions.ExtensionPointName<CodeStyleSettingsProvider> EXTENSION_POINT_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.codeStyleSettingsProvider");

  /** The provider's own part of the code style settings; none by default. */
  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    return null;
  }
}
