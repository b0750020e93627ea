// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.JarFileSystem.
package com.intellij.openapi.vfs;

public interface JarFileSystem {
  /**
   * Always null here; the host returns the local jar file for an entry.
   */
  default com.intellij.openapi.vfs.VirtualFile getVirtualFileForJar(com.intellij.openapi.vfs.VirtualFile p0) { return null; }

  String JAR_SEPARATOR = "!/";

  static JarFileSystem getInstance() { return new JarFileSystem() {}; }

  /** The stand-in has no jars open. */
  default com.intellij.openapi.vfs.VirtualFile findFileByPath(String path) { return null; }
  default com.intellij.openapi.vfs.VirtualFile getJarRootForLocalFile(com.intellij.openapi.vfs.VirtualFile p0) { return null; }
}
