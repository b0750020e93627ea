// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VfsUtilCore.
package com.intellij.openapi.vfs;

public interface VfsUtilCore {
  /** Whether ancestor is file or one of its parents (strict: a parent only). */
  static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) {
    return VfsUtil.isAncestor(ancestor, file, strict);
  }

  /** The path of file below ancestor, with the given separator; "" for ancestor itself, null if it is not below. */
  static String getRelativePath(VirtualFile file, VirtualFile ancestor, char separator) {
    String filePath = file.getPath();
    String ancestorPath = ancestor.getPath();
    if (filePath.equals(ancestorPath)) return "";
    if (!filePath.startsWith(ancestorPath + "/")) return null;
    return filePath.substring(ancestorPath.length() + 1).replace('/', separator);
  }
}
