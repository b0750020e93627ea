// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileListener.
package com.intellij.util.descriptors;

public interface ConfigFileListener extends java.util.EventListener {
  void configFileAdded(ConfigFile configFile);

  void configFileRemoved(ConfigFile configFile);

  void configFileChanged(ConfigFile configFile);
}
