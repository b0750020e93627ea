// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFilePropertyEvent.
package com.intellij.openapi.vfs;

public interface VirtualFilePropertyEvent extends VirtualFileEvent {
  String getPropertyName();
  Object getOldValue();
  Object getNewValue();
}
