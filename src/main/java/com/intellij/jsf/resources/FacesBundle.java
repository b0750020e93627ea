/*
 * Looks up the plugin's messages in the FacesBundle resource bundle and fills in any parameters.
 */
package com.intellij.jsf.resources;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.PropertyKey;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class FacesBundle {
  @NonNls
  public static final String BUNDLE = "com.intellij.jsf.resources.FacesBundle";

  private FacesBundle() {
  }

  public static String message(@PropertyKey(resourceBundle = BUNDLE) String key, Object... params) {
    // A key missing from the bundle makes getString throw MissingResourceException.
    final String pattern = ResourceBundle.getBundle(BUNDLE).getString(key);
    // With no parameters the pattern comes back as is, so quotes and braces in it are not read as
    // MessageFormat syntax.
    return params.length == 0 ? pattern : MessageFormat.format(pattern, params);
  }
}
