// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.FileTypeManager.
package com.intellij.openapi.fileTypes;

public interface FileTypeManager {
}
