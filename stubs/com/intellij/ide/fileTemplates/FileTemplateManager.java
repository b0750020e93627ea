// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplateManager.
package com.intellij.ide.fileTemplates;

public interface FileTemplateManager {
}
