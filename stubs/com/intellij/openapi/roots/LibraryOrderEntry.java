// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.LibraryOrderEntry.
package com.intellij.openapi.roots;

public interface LibraryOrderEntry extends ExportableOrderEntry {
  default com.intellij.openapi.roots.libraries.Library getLibrary() { return null; }
  default void setScope(DependencyScope scope) { }
}
