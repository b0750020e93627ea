package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the in-memory file that stands for a framework element (a facet, a servlet, ...) of the given type and name.
 */
public interface FrameworkElementVirtualFileProvider {
  /**
   * Providers register under this extension point name, so the id here must match the one the
   * plugins register with.
   */
  ExtensionPointName<FrameworkElementVirtualFileProvider> EXTENSION_POINT_NAME =
    ExtensionPointName.create("com.intellij.javaee.frameworkElementVirtualFileProvider");

  /**
   * Returns null when this provider cannot build a file for the given element type and name.
   */
  @Nullable
  FrameworkElementAsVirtualFileImpl createFileByPath(FacetPointer<Facet> facetPointer, String elementType, String elementName);
}
