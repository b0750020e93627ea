// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplate.
package com.intellij.ide.fileTemplates;

public interface FileTemplate {
  default String getText() { return ""; }
}
