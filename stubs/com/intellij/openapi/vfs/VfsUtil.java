// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VfsUtil.
package com.intellij.openapi.vfs;

public class VfsUtil {
  public static java.io.File virtualToIoFile(VirtualFile file) {
    return new java.io.File(file.getPath());
  }
}
