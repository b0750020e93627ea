// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.LocalFileSystem.
package com.intellij.openapi.vfs;

public interface LocalFileSystem {
}
