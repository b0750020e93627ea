// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFileManager.
package com.intellij.openapi.vfs;

public interface VirtualFileManager {
  static VirtualFileManager getInstance() { return com.intellij.openapi.components.impl.EmptyServices.create(VirtualFileManager.class); }
  VirtualFileSystem getFileSystem(String protocol);
  VirtualFile findFileByUrl(String url);
  VirtualFile refreshAndFindFileByUrl(String url);
}
