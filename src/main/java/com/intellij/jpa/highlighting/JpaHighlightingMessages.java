/*
 * Looks up highlighting messages by key in a resource bundle and, when parameters are given,
 * formats them with MessageFormat.
 */
package com.intellij.jpa.highlighting;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class JpaHighlightingMessages {
  @NonNls public static final String BUNDLE = "com.intellij.jpa.highlighting.JpaHighlightingMessages";

  private JpaHighlightingMessages() {
  }

  public static String message(@PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
    String value = ResourceBundle.getBundle(BUNDLE).getString(key);
    // Without parameters the stored text is returned unformatted, so its quotes and braces stay as
    // written.
    return params.length == 0 ? value : MessageFormat.format(value, params);
  }
}
