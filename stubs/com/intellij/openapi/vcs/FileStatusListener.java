// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vcs.FileStatusListener.
package com.intellij.openapi.vcs;

public abstract class FileStatusListener {
  public void fileStatusesChanged() { }
  public void fileStatusChanged(com.intellij.openapi.vfs.VirtualFile virtualFile) { }
}
