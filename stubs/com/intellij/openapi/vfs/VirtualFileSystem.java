// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VirtualFileSystem.
package com.intellij.openapi.vfs;

public abstract class VirtualFileSystem {
  public abstract String getProtocol();

  public abstract VirtualFile findFileByPath(String path);

  public abstract void refresh(boolean asynchronous);

  public abstract VirtualFile refreshAndFindFileByPath(String path);

  public String extractPresentableUrl(String path) {
    return path.replace('/', java.io.File.separatorChar);
  }

  /**
   * True even for LocalFileSystem here; IntelliJ's local file system is writable.
   */
  public boolean isReadOnly() {
    return true;
  }
}
