// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplateDescriptor.
package com.intellij.ide.fileTemplates;

public class FileTemplateDescriptor {
}
