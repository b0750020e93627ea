// Stand-in for the host IDE (not rebuilt): com.intellij.AbstractBundle.
package com.intellij;

public abstract class AbstractBundle {
  private final String myPathToBundle;
  private java.util.ResourceBundle myBundle;

  protected AbstractBundle(String pathToBundle) {
    myPathToBundle = pathToBundle;
  }

  public String getMessage(String key, Object... params) {
    return message(getBundle(), key, params);
  }

  private java.util.ResourceBundle getBundle() {
    if (myBundle == null) {
      myBundle = java.util.ResourceBundle.getBundle(myPathToBundle, java.util.Locale.getDefault(), getClass().getClassLoader());
    }
    return myBundle;
  }

  /** The bundle's text for the key with the parameters filled in; a missing key gives "!key!". */
  public static String message(java.util.ResourceBundle bundle, String key, Object... params) {
    if (!bundle.containsKey(key)) return "!" + key + "!";
    final String value = bundle.getString(key);
    return params.length == 0 ? value : java.text.MessageFormat.format(value, params);
  }
}
