// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.libraries.LibraryTablePresentation.
package com.intellij.openapi.roots.libraries;

public abstract class LibraryTablePresentation {
  public abstract String getDisplayName(boolean plural);
  public abstract String getDescription();
  public abstract String getLibraryTableEditorTitle();
}
