// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFileListener.
package com.intellij.openapi.vfs;

public interface VirtualFileListener {
  default void propertyChanged(VirtualFilePropertyEvent event) { }
  default void contentsChanged(VirtualFileEvent event) { }
  default void fileCreated(VirtualFileEvent event) { }
  default void fileDeleted(VirtualFileEvent event) { }
  default void fileMoved(VirtualFileMoveEvent event) { }
  default void fileCopied(VirtualFileCopyEvent event) { }
}
