// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibrariesHelper.
package com.intellij.openapi.roots.libraries;

public class LibrariesHelper {
  public static com.intellij.openapi.roots.libraries.LibrariesHelper getInstance() { return new LibrariesHelper(); }
  /**
   * Always false here, unlike IntelliJ.
   */
  public boolean isClassAvailableInLibrary(Library library, String fqn) { return false; }
}
