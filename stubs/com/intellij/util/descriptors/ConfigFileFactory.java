// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileFactory.
package com.intellij.util.descriptors;

public interface ConfigFileFactory {
  default com.intellij.util.descriptors.ConfigFileMetaDataRegistry createMetaDataRegistry() { return null; }
  static com.intellij.util.descriptors.ConfigFileFactory getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(ConfigFileFactory.class); }
  default ConfigFileContainer createConfigFileContainer(com.intellij.openapi.project.Project project, ConfigFileMetaDataProvider metaDataProvider, ConfigFileInfoSet configuration) { return null; }
  default ConfigFileInfoSet createConfigFileInfoSet(ConfigFileMetaDataProvider metaDataProvider) { return null; }
  default com.intellij.openapi.vfs.VirtualFile createFile(com.intellij.openapi.project.Project project, String url, ConfigFileVersion version, boolean forceNew) { return null; }
}
