// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetManager.
package com.intellij.facet;

public interface FacetManager {
  /** The module's facet manager component; else the facets of an empty module: none. */
  static FacetManager getInstance(com.intellij.openapi.module.Module module) {
    final FacetManager manager = module == null ? null : module.getComponent(FacetManager.class);
    return manager != null ? manager : com.intellij.openapi.components.impl.EmptyServices.create(FacetManager.class);
  }
  <F> F getFacetByType(FacetTypeId<F> typeId);
  <F> java.util.Collection<F> getFacetsByType(FacetTypeId<F> typeId);
  Facet[] getAllFacets();
  default com.intellij.facet.ModifiableFacetModel createModifiableModel() { return null; }
  default <F> F findFacet(com.intellij.facet.FacetTypeId<F> type, String name) { return null; }
  com.intellij.util.messages.Topic<com.intellij.facet.FacetManagerListener> FACETS_TOPIC = new com.intellij.util.messages.Topic<com.intellij.facet.FacetManagerListener>("facet changes", com.intellij.facet.FacetManagerListener.class);
  /** The stand-in adds no facets. */
  default <F, C> F addFacet(com.intellij.facet.FacetType<F, C> type, String name, Facet underlying) { return null; }
  default <F, C> F createFacet(com.intellij.facet.FacetType<F, C> type, String name, Facet underlying) { return null; }
  default Facet[] getSortedFacets() { return getAllFacets(); }
}
