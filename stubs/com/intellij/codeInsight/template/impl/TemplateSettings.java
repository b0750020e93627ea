// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.TemplateSettings.
package com.intellij.codeInsight.template.impl;

/** The live templates the user has; the stand-in host has none. */
public class TemplateSettings {
  private static final TemplateSettings ourInstance = new TemplateSettings();

  public static TemplateSettings getInstance() {
    return ourInstance;
  }

  public TemplateImpl getTemplate(String key, String group) {
    return null;
  }
}
