/*
 * Listener handed to JavaeeFacet.addFacetListener; facetChanged receives the facet concerned.
 */
package com.intellij.javaee.facet;

import java.util.EventListener;

public interface JavaeeFacetListener extends EventListener {
  void facetChanged(JavaeeFacet facet);
}
