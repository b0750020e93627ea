// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFileFactory.
package com.intellij.util.descriptors;

public interface ConfigFileFactory {
  default com.intellij.util.descriptors.ConfigFileMetaDataRegistry createMetaDataRegistry() { return null; }
  static com.intellij.util.descriptors.ConfigFileFactory getInstance() { return new ConfigFileFactory() {}; }
  default ConfigFileContainer createConfigFileContainer(com.intellij.openapi.project.Project project, ConfigFileMetaDataProvider metaDataProvider, ConfigFileInfoSet configuration) { return null; }
  default ConfigFileInfoSet createConfigFileInfoSet(ConfigFileMetaDataProvider metaDataProvider) { return null; }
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
