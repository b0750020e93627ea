// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.ShowSettingsUtil.
package com.intellij.openapi.options;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil ourInstance = new ShowSettingsUtil();
  public static ShowSettingsUtil getInstance() {
    return ourInstance;
  }
  /** Shows the settings page of that name; the stand-in host shows none. */
  public void showSettingsDialog(com.intellij.openapi.project.Project project, String nameToSelect) {
  }
  public boolean editConfigurable(java.awt.Component parent, Configurable configurable) {
    return editConfigurable(parent, null, configurable);
  }
  public boolean editConfigurable(com.intellij.openapi.project.Project project, Configurable configurable, Runnable advancedInitialization) {
    return editConfigurable((java.awt.Component)null, null, configurable);
  }

  public boolean editConfigurable(com.intellij.openapi.project.Project project, Configurable configurable) {
    return editConfigurable((java.awt.Component)null, null, configurable);
  }
  /** Shows the configurable in a dialog; the stand-in host shows none, so nothing is changed. */
  public boolean editConfigurable(java.awt.Component parent, String dimensionServiceKey, Configurable configurable) {
    // Always false; the IDE returns whether its dialog was confirmed.
    return false;
  }
}
