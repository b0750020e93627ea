// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetManager.
package com.intellij.facet;

public interface FacetManager {
  /** The module's facet manager component; else the facets added to the module (none at first). */
  static FacetManager getInstance(com.intellij.openapi.module.Module module) {
    final FacetManager manager = module == null ? null : module.getComponent(FacetManager.class);
    return manager != null ? manager : com.intellij.facet.impl.FacetManagerImpl.getInstance(module);
  }
  <F> F getFacetByType(FacetTypeId<F> typeId);
  <F> java.util.Collection<F> getFacetsByType(FacetTypeId<F> typeId);
  Facet[] getAllFacets();
  com.intellij.facet.ModifiableFacetModel createModifiableModel();
  <F> F findFacet(com.intellij.facet.FacetTypeId<F> type, String name);
  com.intellij.util.messages.Topic<com.intellij.facet.FacetManagerListener> FACETS_TOPIC = new com.intellij.util.messages.Topic<com.intellij.facet.FacetManagerListener>("facet changes", com.intellij.facet.FacetManagerListener.class);
  <F, C> F addFacet(com.intellij.facet.FacetType<F, C> type, String name, Facet underlying);
  <F, C> F createFacet(com.intellij.facet.FacetType<F, C> type, String name, Facet underlying);
  /**
   * Unsorted here, unlike the IDE, which orders the facets by how they underlie one another.
   */
  default Facet[] getSortedFacets() { return getAllFacets(); }
}
