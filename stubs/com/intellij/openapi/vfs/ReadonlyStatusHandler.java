// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.ReadonlyStatusHandler.
package com.intellij.openapi.vfs;

public interface ReadonlyStatusHandler {
  /** The stand-in host treats every file as writable. */
  static ReadonlyStatusHandler getInstance(com.intellij.openapi.project.Project project) { return new ReadonlyStatusHandler() { }; }
  default OperationStatus ensureFilesWritable(VirtualFile... files) { return new OperationStatus(); }
  class OperationStatus {
    public boolean hasReadonlyFiles() { return false; }
  }
}
