// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryKind.
package com.intellij.openapi.roots.libraries;

public class LibraryKind<P> {
  private final String myKindId;

  private LibraryKind(String kindId) {
    myKindId = kindId;
  }

  /**
   * Duplicate ids are allowed here; IntelliJ throws.
   */
  public static <P> LibraryKind<P> create(String kindId) {
    return new LibraryKind<P>(kindId);
  }

  public String getKindId() {
    return myKindId;
  }
}
