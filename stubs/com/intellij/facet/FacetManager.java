// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetManager.
package com.intellij.facet;

public interface FacetManager {
  static FacetManager getInstance(com.intellij.openapi.module.Module module) { return com.intellij.openapi.components.impl.EmptyServices.create(FacetManager.class); }
  <F> F getFacetByType(FacetTypeId<F> typeId);
  <F> java.util.Collection<F> getFacetsByType(FacetTypeId<F> typeId);
  Facet[] getAllFacets();
}
