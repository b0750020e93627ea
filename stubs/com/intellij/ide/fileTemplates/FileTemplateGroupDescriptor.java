// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor.
package com.intellij.ide.fileTemplates;

public class FileTemplateGroupDescriptor {
}
