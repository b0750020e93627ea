/*
 * Gives localized messages by key from this package's bundle. A missing key makes
 * ResourceBundle.getString throw MissingResourceException, and arguments are formatted with
 * MessageFormat only when some are given.
 */
package com.intellij.javaee;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class JamMessages {
  @NonNls
  public static final String BUNDLE = "com.intellij.javaee.JamMessages";

  private JamMessages() {
  }

  public static String message(@PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
    final String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
