// Stand-in for the host IDE (not rebuilt): com.intellij.ide.plugins.PluginManagerConfigurable.
package com.intellij.ide.plugins;

public interface PluginManagerConfigurable {
}
