// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplateManager.
package com.intellij.ide.fileTemplates;

public interface FileTemplateManager {

  static FileTemplateManager getInstance() { return new FileTemplateManager() {}; }

  /** The plug-ins' bundled code template, read from fileTemplates/code/NAME.ft on the class path; null when there is none. */
  default FileTemplate getCodeTemplate(String templateName) { return bundled("code", templateName); }
  /** The plug-ins' bundled Java EE template, read from fileTemplates/j2ee/NAME.ft on the class path; null when there is none. */
  default com.intellij.ide.fileTemplates.FileTemplate getJ2eeTemplate(java.lang.String templateName) { return bundled("j2ee", templateName); }
  /**
   * Empty here, while the IDE's default properties hold values such as USER and DATE.
   */
  default java.util.Properties getDefaultProperties() { return new java.util.Properties(); }

  private static FileTemplate bundled(String group, String templateName) {
    try (java.io.InputStream in = FileTemplateManager.class.getResourceAsStream("/fileTemplates/" + group + "/" + templateName + ".ft")) {
      if (in == null) return null;
      final String text = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
      return new FileTemplate() {
        public String getText() { return text; }
        public String getExtension() { return templateName.substring(templateName.lastIndexOf('.') + 1); }
      };
    }
    catch (java.io.IOException e) {
      return null;
    }
  }
}
