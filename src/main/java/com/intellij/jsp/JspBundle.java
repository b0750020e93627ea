/*
 * Looks up JSP support texts by key in the messages.JspBundle resource bundle, formatting them
 * with MessageFormat only when parameters are given.
 */
package com.intellij.jsp;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * The texts of the JSP support (messages/JspBundle.properties).
 */
public class JspBundle {
  @NonNls public static final String BUNDLE = "messages.JspBundle";

  private JspBundle() {
  }

  public static String message(@PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
    String value = ResourceBundle.getBundle(BUNDLE).getString(key);
    // With no parameters the raw text is returned, so quotes and braces in it are not processed by
    // MessageFormat.
    return params.length == 0 ? value : MessageFormat.format(value, params);
  }
}
