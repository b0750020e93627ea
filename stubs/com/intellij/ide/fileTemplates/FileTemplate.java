// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplate.
package com.intellij.ide.fileTemplates;

public interface FileTemplate {
  default String getText() { return ""; }
  /** The template text with the ${NAME} variables replaced by the properties' values. */
  default String getText(java.util.Properties properties) throws java.io.IOException { return getText((java.util.Map)properties); }
  default String getText(java.util.Map attributes) throws java.io.IOException { String text = getText(); for (Object key : attributes.keySet()) text = text.replace("${" + key + "}", String.valueOf(attributes.get(key))); return text; }
}
