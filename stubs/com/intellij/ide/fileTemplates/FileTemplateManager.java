// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplateManager.
package com.intellij.ide.fileTemplates;

public interface FileTemplateManager {

  static FileTemplateManager getInstance() { return new FileTemplateManager() {}; }

  /** The stand-in knows no templates. */
  default FileTemplate getCodeTemplate(String templateName) { return null; }
  default com.intellij.ide.fileTemplates.FileTemplate getJ2eeTemplate(java.lang.String p0) { return null; }
  default java.util.Properties getDefaultProperties() { return new java.util.Properties(); }
}
