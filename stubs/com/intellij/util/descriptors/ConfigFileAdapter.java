// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileAdapter.
package com.intellij.util.descriptors;

public abstract class ConfigFileAdapter implements ConfigFileListener {
  protected void configChanged(ConfigFile configFile) {
  }

  public void configFileAdded(ConfigFile configFile) {
    configChanged(configFile);
  }

  public void configFileRemoved(ConfigFile configFile) {
    configChanged(configFile);
  }

  public void configFileChanged(ConfigFile configFile) {
    configChanged(configFile);
  }
}
