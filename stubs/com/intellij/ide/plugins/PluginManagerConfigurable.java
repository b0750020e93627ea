// Stand-in for the host IDE (not rebuilt): com.intellij.ide.plugins.PluginManagerConfigurable.
package com.intellij.ide.plugins;

public interface PluginManagerConfigurable {
  /** The answer of the "restart now?" dialog: the stand-in host answers "no" (1). */
  static int showRestartIDEADialog() {
    return 1;
  }
}
