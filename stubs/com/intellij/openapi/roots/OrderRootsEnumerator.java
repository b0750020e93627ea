// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.OrderRootsEnumerator.
package com.intellij.openapi.roots;

public class OrderRootsEnumerator {
  /**
   * Adds no paths here, unlike the IDE.
   */
  public void collectPaths(com.intellij.util.PathsList list) { }
  public com.intellij.openapi.vfs.VirtualFile[] getRoots() { return com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY; }
}
