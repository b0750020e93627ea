// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.ShowSettingsUtil.
package com.intellij.openapi.options;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil ourInstance = new ShowSettingsUtil();
  public static ShowSettingsUtil getInstance() {
    return ourInstance;
  }
  /** Shows the configurable in a dialog; the stand-in host shows none, so nothing is changed. */
  public boolean editConfigurable(java.awt.Component parent, String dimensionServiceKey, Configurable configurable) {
    return false;
  }
}
