// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vcs.FileStatusManager.
package com.intellij.openapi.vcs;

public interface FileStatusManager {
  static com.intellij.openapi.vcs.FileStatusManager getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(FileStatusManager.class); }
  /** The status of the file: not changed (the stand-in host has no version control). */
  default FileStatus getStatus(com.intellij.openapi.vfs.VirtualFile file) { return FileStatus.NOT_CHANGED; }
  void addFileStatusListener(FileStatusListener listener, com.intellij.openapi.Disposable parentDisposable);
}
