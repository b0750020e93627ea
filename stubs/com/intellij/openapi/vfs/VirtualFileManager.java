// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFileManager.
package com.intellij.openapi.vfs;

public interface VirtualFileManager {
}
