// Stand-in for the host IDE (not rebuilt): com.intellij.ide.fileTemplates.FileTemplateUtil.
package com.intellij.ide.fileTemplates;

public class FileTemplateUtil {
}
