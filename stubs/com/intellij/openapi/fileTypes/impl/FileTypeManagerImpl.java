// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.impl.FileTypeManagerImpl.
package com.intellij.openapi.fileTypes.impl;

public class FileTypeManagerImpl {
}
