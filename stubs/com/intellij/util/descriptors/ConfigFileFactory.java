// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileFactory.
package com.intellij.util.descriptors;

public interface ConfigFileFactory {
  /** A registry keeping the meta data registered in it, in order, found by id. */
  default com.intellij.util.descriptors.ConfigFileMetaDataRegistry createMetaDataRegistry() {
    final java.util.List<ConfigFileMetaData> registered = new java.util.ArrayList<ConfigFileMetaData>();
    return new ConfigFileMetaDataRegistry() {
      public ConfigFileMetaData[] getMetaData() { return registered.toArray(new ConfigFileMetaData[0]); }
      public ConfigFileMetaData findMetaData(String id) {
        for (ConfigFileMetaData metaData : registered) if (metaData.getId().equals(id)) return metaData;
        return null;
      }
      public void registerMetaData(ConfigFileMetaData... metaData) { registered.addAll(java.util.Arrays.asList(metaData)); }
    };
  }
  static com.intellij.util.descriptors.ConfigFileFactory getInstance() { return new ConfigFileFactory() { }; }
  /** A container of the configured descriptors; the stand-in host finds none of their files. */
  default ConfigFileContainer createConfigFileContainer(com.intellij.openapi.project.Project project, ConfigFileMetaDataProvider metaDataProvider, ConfigFileInfoSet configuration) {
    return new ConfigFileContainer() {
      public ConfigFile[] getConfigFiles() { return new ConfigFile[0]; }
      public ConfigFileInfoSet getConfiguration() { return configuration; }
      public void dispose() { }
    };
  }
  /** The descriptors' kinds and urls, one per kind. */
  default ConfigFileInfoSet createConfigFileInfoSet(ConfigFileMetaDataProvider metaDataProvider) {
    final java.util.Map<ConfigFileMetaData, ConfigFileInfo> infos = new java.util.LinkedHashMap<ConfigFileMetaData, ConfigFileInfo>();
    return new ConfigFileInfoSet() {
      public ConfigFileInfo getConfigFileInfo(ConfigFileMetaData metaData) { return infos.get(metaData); }
      public void addConfigFile(ConfigFileMetaData metaData, String url) { addConfigFile(new ConfigFileInfo(metaData, url)); }
      public void addConfigFile(ConfigFileInfo info) { infos.put(info.getMetaData(), info); }
      public void replaceConfigFile(ConfigFileMetaData metaData, String url) { addConfigFile(metaData, url); }
      public ConfigFileMetaDataProvider getMetaDataProvider() { return metaDataProvider; }
    };
  }
  /** The descriptor at the URL, written (with its folders) from the version's Java EE file template; an existing file is kept unless forceNew. */
  default com.intellij.openapi.vfs.VirtualFile createFile(com.intellij.openapi.project.Project project, String url, ConfigFileVersion version, boolean forceNew) {
    final String path = com.intellij.openapi.vfs.VfsUtil.urlToPath(url);
    final java.io.File file = new java.io.File(path);
    if (!file.exists() || forceNew) {
      final com.intellij.ide.fileTemplates.FileTemplate template = com.intellij.ide.fileTemplates.FileTemplateManager.getInstance().getJ2eeTemplate(version.getTemplateName());
      if (template == null) return null;
      try {
        final java.io.File parent = file.getAbsoluteFile().getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) return null;
        java.nio.file.Files.writeString(file.toPath(), template.getText(com.intellij.ide.fileTemplates.FileTemplateManager.getInstance().getDefaultProperties()));
      }
      catch (java.io.IOException e) {
        return null;
      }
    }
    return com.intellij.openapi.vfs.LocalFileSystem.getInstance().refreshAndFindFileByPath(path);
  }
}
