// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.LanguageFileType.
package com.intellij.openapi.fileTypes;

public class LanguageFileType {
}
