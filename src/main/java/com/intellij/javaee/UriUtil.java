package com.intellij.javaee;

import com.intellij.openapi.vfs.VirtualFile;

public class UriUtil {
  /**
   * The file at uri relative to base (a leading slash is ignored); null when base is null or no
   * such file exists.
   */
  public static VirtualFile findRelativeFile(String uri, VirtualFile base) {
    // A null uri also gives null.
    if (base == null || uri == null) return null;
    final String path = uri.startsWith("/") ? uri.substring(1) : uri;
    // "/a/b" and "a/b" are the same path; "" or "/" gives base itself.
    return path.length() == 0 ? base : base.findFileByRelativePath(path);
  }
}
