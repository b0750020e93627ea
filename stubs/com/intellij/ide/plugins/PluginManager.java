// Stand-in for the host IDE (not rebuilt): com.intellij.ide.plugins.PluginManager.
package com.intellij.ide.plugins;

public interface PluginManager {
  /** No plug-in is disabled in the stand-in host. */
  static java.util.List<String> getDisabledPlugins() {
    return new java.util.ArrayList<String>();
  }
  /**
   * Stores nothing here, while the IDE saves the list.
   */
  static void saveDisabledPlugins(java.util.Collection<String> ids, boolean append) throws java.io.IOException {
  }
}
