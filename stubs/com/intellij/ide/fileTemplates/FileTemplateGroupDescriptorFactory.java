// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory.
package com.intellij.ide.fileTemplates;

/** A group of file templates that the templates' settings list (the extension point fileTemplateGroup). */
public interface FileTemplateGroupDescriptorFactory {
  FileTemplateGroupDescriptor getFileTemplatesDescriptor();
}
