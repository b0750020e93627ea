// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.FileType.
package com.intellij.openapi.fileTypes;

public interface FileType {
}
