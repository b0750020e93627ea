// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetManagerListener.
package com.intellij.facet;

public interface FacetManagerListener {
  default void facetAdded(Facet facet) { }
  default void facetRemoved(Facet facet) { }
  default void facetConfigurationChanged(Facet facet) { }
  /** For facets known by an interface of their own (such as Java EE facets). */
  default void facetConfigurationChanged(Object facet) { if (facet instanceof Facet) facetConfigurationChanged((Facet)facet); }
}
