/*
 * Reads keyed messages from one resource bundle and formats any parameters into them.
 */
package com.intellij.javaee.web;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class WebBundle {
  @NonNls public static final String BUNDLE = "messages.WebBundle";

  private WebBundle() {
  }

  public static String message(@PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
    String value = ResourceBundle.getBundle(BUNDLE).getString(key);
    // Without params the raw text is returned, so its quotes and braces are not handled by
    // MessageFormat's rules.
    return params.length == 0 ? value : MessageFormat.format(value, params);
  }
}
