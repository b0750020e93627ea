// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFileEvent.
package com.intellij.openapi.vfs;

public interface VirtualFileEvent {
  VirtualFile getFile();
  VirtualFile getParent();
  String getFileName();
  Object getRequestor();
}
