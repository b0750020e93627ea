// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ContentEntry.
package com.intellij.openapi.roots;

public interface ContentEntry {
  default com.intellij.openapi.vfs.VirtualFile getFile() { return null; }
  default com.intellij.openapi.vfs.VirtualFile[] getExcludeFolderFiles() { return com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY; }
}
