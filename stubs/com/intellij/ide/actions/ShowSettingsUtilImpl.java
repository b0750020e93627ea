// Stand-in for the host IDE (not rebuilt): com.intellij.ide.actions.ShowSettingsUtilImpl.
package com.intellij.ide.actions;

public class ShowSettingsUtilImpl {
  /** The key the dialog size of a settings page is stored under. */
  public static String createDimensionKey(com.intellij.openapi.options.Configurable configurable) {
    return "#" + configurable.getDisplayName().replace(' ', '_');
  }
}
