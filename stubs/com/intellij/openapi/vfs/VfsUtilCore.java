// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VfsUtilCore.
package com.intellij.openapi.vfs;

public interface VfsUtilCore {
}
