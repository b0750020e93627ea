// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFileMoveEvent.
package com.intellij.openapi.vfs;

public interface VirtualFileMoveEvent extends VirtualFileEvent {
  VirtualFile getOldParent();
  VirtualFile getNewParent();
}
