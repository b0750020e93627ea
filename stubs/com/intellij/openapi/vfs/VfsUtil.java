// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VfsUtil.
package com.intellij.openapi.vfs;

public class VfsUtil {
  public static java.io.File virtualToIoFile(VirtualFile file) {
    return new java.io.File(file.getPath());
  }
  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) { for (VirtualFile f = strict ? file.getParent() : file; f != null; f = f.getParent()) { if (f.equals(ancestor)) return true; } return false; }
}
