// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileMetaDataRegistry.
package com.intellij.util.descriptors;

public interface ConfigFileMetaDataRegistry extends ConfigFileMetaDataProvider {
  default com.intellij.util.descriptors.ConfigFileMetaData[] getMetaData() { return null; }
  default com.intellij.util.descriptors.ConfigFileMetaData findMetaData(java.lang.String p0) { return null; }
  void registerMetaData(ConfigFileMetaData... metaData);
}
