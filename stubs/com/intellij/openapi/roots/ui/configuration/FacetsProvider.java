// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.ui.configuration.FacetsProvider.
package com.intellij.openapi.roots.ui.configuration;

/**
 * Reports no facets for any module, unlike IntelliJ's providers.
 */
public interface FacetsProvider {
  default <F> java.util.Collection<F> getFacetsByType(com.intellij.openapi.module.Module module, com.intellij.facet.FacetTypeId<F> type) { return java.util.Collections.emptyList(); }
  default com.intellij.facet.Facet[] getAllFacets(com.intellij.openapi.module.Module module) { return new com.intellij.facet.Facet[0]; }
}
