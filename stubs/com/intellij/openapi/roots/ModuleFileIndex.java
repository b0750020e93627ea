// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ModuleFileIndex.
package com.intellij.openapi.roots;

public interface ModuleFileIndex {
  boolean isInTestSourceContent(com.intellij.openapi.vfs.VirtualFile file);

  boolean iterateContent(ContentIterator iterator);
}
