/*
 * Turns a facet pointer into the in-memory file of that facet, but only for the facet element
 * type. Any other element type, or a pointer whose facet type is null, gives null.
 */
package com.intellij.javaee.module.view.common.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkElementVirtualFileProvider;

/**
 * Makes the file of a facet ("Facet" paths) from the pointer's facet type.
 */
public class FacetVirtualFileProvider implements FrameworkElementVirtualFileProvider {
  public FrameworkElementAsVirtualFileImpl createFileByPath(FacetPointer<Facet> facetPointer, String elementType, String elementName) {
    if (!FacetAsVirtualFileImpl.FACET_TYPE.equals(elementType)) return null;
    final FacetType facetType = facetPointer.getFacetType();
    return facetType == null ? null : new FacetAsVirtualFileImpl(facetPointer, facetType);
  }
}
