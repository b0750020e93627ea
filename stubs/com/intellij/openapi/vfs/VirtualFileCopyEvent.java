// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFileCopyEvent.
package com.intellij.openapi.vfs;

public interface VirtualFileCopyEvent extends VirtualFileEvent {
  VirtualFile getOriginalFile();
}
