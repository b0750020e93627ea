// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryUtil.
package com.intellij.openapi.roots.libraries;

public class LibraryUtil {
  /**
   * Always null here, unlike IntelliJ.
   */
  public static com.intellij.openapi.roots.libraries.Library findLibraryByClass(java.lang.String p0, com.intellij.openapi.project.Project p1) { return null; }
}
