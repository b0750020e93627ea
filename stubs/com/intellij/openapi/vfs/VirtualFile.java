// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFile.
package com.intellij.openapi.vfs;

public class VirtualFile {
}
