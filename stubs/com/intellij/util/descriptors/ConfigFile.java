// Stand-in for the host IDE (not rebuilt): com.intellij.util.descriptors.ConfigFile.
package com.intellij.util.descriptors;

public interface ConfigFile {
  /**
   * The defaults here give null or false; the platform's interface declares these methods
   * abstract.
   */
  default com.intellij.psi.xml.XmlFile getXmlFile() { return null; }
  default boolean isValid() { return false; }
  default com.intellij.util.descriptors.ConfigFileMetaData getMetaData() { return null; }
  default com.intellij.psi.PsiFile getPsiFile() { return getXmlFile(); }
  default String getUrl() { return null; }
  default com.intellij.openapi.vfs.VirtualFile getVirtualFile() { return null; }
  default ConfigFileInfo getInfo() { return null; }
}
