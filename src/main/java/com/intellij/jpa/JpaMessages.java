/*
 * Looks up a text by key in the JpaMessages bundle and passes it through MessageFormat only when
 * parameters are given, so a parameterless text comes back unformatted.
 */
package com.intellij.jpa;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class JpaMessages {
  @NonNls public static final String BUNDLE = "com.intellij.jpa.JpaMessages";

  private JpaMessages() {
  }

  public static String message(@PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
    String value = ResourceBundle.getBundle(BUNDLE).getString(key);
    return params.length == 0 ? value : MessageFormat.format(value, params);
  }
}
