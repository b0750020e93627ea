// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.JarFileSystem.
package com.intellij.openapi.vfs;

public interface JarFileSystem {
}
