// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory.
package com.intellij.ide.fileTemplates;

public interface FileTemplateGroupDescriptorFactory {
}
