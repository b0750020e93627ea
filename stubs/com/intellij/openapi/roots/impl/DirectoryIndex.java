// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.impl.DirectoryIndex.
package com.intellij.openapi.roots.impl;

public interface DirectoryIndex {
  static DirectoryIndex getInstance(com.intellij.openapi.project.Project project) { return new DirectoryIndex() { }; }
  /**
   * Always true here, unlike IntelliJ.
   */
  default boolean isInitialized() { return true; }
}
