// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.impl.libraries.LibraryEx.
package com.intellij.openapi.roots.impl.libraries;

public interface LibraryEx extends com.intellij.openapi.roots.libraries.Library {
  boolean isDisposed();
}
