// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ProjectWideFacetListener.
package com.intellij.facet;

public interface ProjectWideFacetListener<F> {
  void facetAdded(F facet);

  void facetRemoved(F facet);

  void facetConfigurationChanged(F facet);
}
