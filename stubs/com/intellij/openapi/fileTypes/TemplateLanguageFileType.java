// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.TemplateLanguageFileType.
package com.intellij.openapi.fileTypes;

public interface TemplateLanguageFileType {
}
