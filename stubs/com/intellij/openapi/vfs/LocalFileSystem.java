// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.LocalFileSystem.
package com.intellij.openapi.vfs;

public abstract class LocalFileSystem extends VirtualFileSystem {
  public String getProtocol() {
    return "file";
  }

  public VirtualFile findFileByIoFile(java.io.File file) {
    return findFileByPath(file.getAbsolutePath().replace(java.io.File.separatorChar, '/'));
  }

  public VirtualFile refreshAndFindFileByIoFile(java.io.File file) {
    return refreshAndFindFileByPath(file.getAbsolutePath().replace(java.io.File.separatorChar, '/'));
  }
  public void refresh(boolean asynchronous) {
  }

  public static LocalFileSystem getInstance() {
    return new LocalFileSystem() {
    };
  }
  /** Nothing is found: the host's virtual file system is not rebuilt. */
  public VirtualFile findFileByPath(String path) {
    return null;
  }
  /** Nothing is found: the host's virtual file system is not rebuilt. */
  public VirtualFile refreshAndFindFileByPath(String path) {
    return null;
  }
}
