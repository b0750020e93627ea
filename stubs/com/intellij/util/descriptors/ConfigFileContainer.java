// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileContainer.
package com.intellij.util.descriptors;

public interface ConfigFileContainer extends com.intellij.openapi.Disposable {
  default com.intellij.util.descriptors.ConfigFile getConfigFile(com.intellij.util.descriptors.ConfigFileMetaData p0) { return null; }
  default com.intellij.util.descriptors.ConfigFile[] getConfigFiles() { return null; }
  default ConfigFileInfoSet getConfiguration() { return null; }
  /**
   * Both overloads drop the listener here, so it is never called; the platform's container
   * registers it.
   */
  default void addListener(ConfigFileListener listener) { }
  default void addListener(ConfigFileListener listener, com.intellij.openapi.Disposable parentDisposable) { }
}
