// Stand-in for the host IDE (not rebuilt): com.intellij.framework.library.FrameworkSupportWithLibrary.
package com.intellij.framework.library;

public interface FrameworkSupportWithLibrary {
  com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription createLibraryDescription();

  boolean isLibraryOnly();
}
