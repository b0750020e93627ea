// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileInfoSet.
package com.intellij.util.descriptors;

public interface ConfigFileInfoSet {
  /**
   * Reads and writes nothing here; the platform's set keeps its entries in the element.
   */
  default void readExternal(org.jdom.Element p0) { }
  default void writeExternal(org.jdom.Element p0) { }
  default com.intellij.util.descriptors.ConfigFileInfo getConfigFileInfo(com.intellij.util.descriptors.ConfigFileMetaData p0) { return null; }
  default void addConfigFile(com.intellij.util.descriptors.ConfigFileMetaData p0, java.lang.String p1) { }
  default void addConfigFile(ConfigFileInfo info) { }
  default void replaceConfigFile(com.intellij.util.descriptors.ConfigFileMetaData p0, java.lang.String p1) { }
  default ConfigFileMetaDataProvider getMetaDataProvider() { return null; }
  default ConfigFileInfo[] getConfigFileInfos() { return new ConfigFileInfo[0]; }
}
