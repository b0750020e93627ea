// Stand-in for the host IDE (not rebuilt): com.intellij.ide.plugins.PluginManager.
package com.intellij.ide.plugins;

public interface PluginManager {
}
