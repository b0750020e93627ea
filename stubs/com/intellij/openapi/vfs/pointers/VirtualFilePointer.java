// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.pointers.VirtualFilePointer.
package com.intellij.openapi.vfs.pointers;

public interface VirtualFilePointer {
  com.intellij.openapi.vfs.VirtualFile getFile();
  String getUrl();
  boolean isValid();
}
