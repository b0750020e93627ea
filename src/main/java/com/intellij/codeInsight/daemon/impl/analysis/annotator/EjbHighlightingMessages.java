/*
 * Looks up texts of the EjbHighlightingMessages resource bundle by key, formatting them with
 * MessageFormat only when parameters are passed.
 */
package com.intellij.codeInsight.daemon.impl.analysis.annotator;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class EjbHighlightingMessages {
  @NonNls public static final String BUNDLE = "messages.EjbHighlightingMessages";

  private EjbHighlightingMessages() {
  }

  public static String message(@PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
    String value = ResourceBundle.getBundle(BUNDLE).getString(key);
    // Without parameters the text is returned as stored, so quotes and braces in it are not
    // processed.
    return params.length == 0 ? value : MessageFormat.format(value, params);
  }
}
