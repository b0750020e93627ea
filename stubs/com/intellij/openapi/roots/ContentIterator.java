// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ContentIterator.
package com.intellij.openapi.roots;

public abstract class ContentIterator {
  public abstract boolean processFile(com.intellij.openapi.vfs.VirtualFile fileOrDir);
}
