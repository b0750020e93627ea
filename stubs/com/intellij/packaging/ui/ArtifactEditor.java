// Stand-in for the host IDE (not rebuilt): com.intellij.packaging.ui.ArtifactEditor.
package com.intellij.packaging.ui;

public interface ArtifactEditor {
  /**
   * Empty bodies; the host editor changes the layout.
   */
  default void addToClasspath(com.intellij.packaging.elements.CompositePackagingElement p0, java.util.List p1) { }
  default void putLibraryIntoDefaultLocation(com.intellij.openapi.roots.libraries.Library library) { }
  default void putModuleIntoDefaultLocation(com.intellij.openapi.module.Module module) { }
}
