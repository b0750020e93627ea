/*
 * Looks up a text by key in the bundle and, only when parameters are given, fills its placeholders
 * with MessageFormat.
 */
package com.intellij.javaee.oss;

import org.jetbrains.annotations.NonNls;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Texts of the open app-server integrations (resources com/intellij/javaee/oss/JavaeeBundle.properties).
 */
public class JavaeeBundle {
  @NonNls private static final String BUNDLE = "com.intellij.javaee.oss.JavaeeBundle";

  private JavaeeBundle() {
  }

  public static String getText(String key, Object... params) {
    final String value = ResourceBundle.getBundle(BUNDLE).getString(key);
    // Without parameters the text is returned as stored, so quotes and braces in it are not
    // processed.
    return params.length == 0 ? value : MessageFormat.format(value, params);
  }
}
