/*
 * Builds a ServletAsVirtualFileImpl for the named servlet on the given facet pointer when the
 * element type is the servlet type, and returns null for any other type.
 */
package com.intellij.javaee.module.view.web.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkElementVirtualFileProvider;
import com.intellij.javaee.web.facet.WebFacet;

/**
 * Makes the file of a servlet ("Servlet" paths) of a web facet.
 */
public class ServletVirtualFileProvider implements FrameworkElementVirtualFileProvider {
  /**
   * The cast through the raw FacetPointer is needed because FacetPointer<Facet> cannot be cast
   * directly to FacetPointer<WebFacet>; nothing here checks that the facet is a web facet.
   */
  @SuppressWarnings("unchecked")
  public FrameworkElementAsVirtualFileImpl createFileByPath(FacetPointer<Facet> facetPointer, String elementType, String elementName) {
    // A null elementType also returns null.
    if (!ServletAsVirtualFileImpl.SERVLET_TYPE.equals(elementType)) return null;
    return new ServletAsVirtualFileImpl((FacetPointer<WebFacet>)(FacetPointer)facetPointer, elementName);
  }
}
