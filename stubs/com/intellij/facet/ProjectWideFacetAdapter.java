// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ProjectWideFacetAdapter.
package com.intellij.facet;

public abstract class ProjectWideFacetAdapter<T> implements ProjectWideFacetListener<T> {
  public void facetAdded(T facet) { }
  public void facetRemoved(T facet) { }
  public void facetConfigurationChanged(T facet) { }
}
