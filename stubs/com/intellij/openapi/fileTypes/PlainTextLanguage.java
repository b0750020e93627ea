// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.PlainTextLanguage.
package com.intellij.openapi.fileTypes;

public interface PlainTextLanguage {
}
