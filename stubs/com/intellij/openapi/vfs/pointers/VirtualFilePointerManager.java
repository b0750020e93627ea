// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.pointers.VirtualFilePointerManager.
package com.intellij.openapi.vfs.pointers;

public interface VirtualFilePointerManager {
  static VirtualFilePointerManager getInstance() { return new VirtualFilePointerManager() { }; }
  /** A pointer that keeps the file (the stand-in host never moves files). */
  default VirtualFilePointer create(final com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.Disposable parent, Object listener) { return new VirtualFilePointer() { public com.intellij.openapi.vfs.VirtualFile getFile() { return file.isValid() ? file : null; } public String getUrl() { return file.getUrl(); } public boolean isValid() { return file.isValid(); } }; }
}
