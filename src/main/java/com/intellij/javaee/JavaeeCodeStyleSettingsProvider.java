/*
 * Adds a JavaeeCodeStyleSettings block to the code style settings for the Java language, and
 * builds a CodeStyleJ2EENamesConfigurable page over that block with a title from J2EEBundle.
 */
package com.intellij.javaee;

import com.intellij.application.options.CodeStyleJ2EENamesConfigurable;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.openapi.options.Configurable;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsProvider;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;

public class JavaeeCodeStyleSettingsProvider extends CodeStyleSettingsProvider {
  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) {
    return new JavaeeCodeStyleSettings(settings);
  }

  @NotNull
  public Configurable createSettingsPage(CodeStyleSettings settings, CodeStyleSettings originalSettings) {
    // The page edits the JavaeeCodeStyleSettings instance held by the given settings, which is the
    // one createCustomSettings makes; originalSettings is not read.
    return new CodeStyleJ2EENamesConfigurable(settings.getCustomSettings(JavaeeCodeStyleSettings.class));
  }

  public String getConfigurableDisplayName() {
    return J2EEBundle.message("title.j2ee.names");
  }

  public boolean hasSettingsPage() {
    return false;
  }

  public Language getLanguage() {
    return JavaLanguage.INSTANCE;
  }
}
