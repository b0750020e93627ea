// Stand-in for the host IDE (not rebuilt): com.intellij.facet.autodetecting.UnderlyingFacetSelector.
package com.intellij.facet.autodetecting;

public abstract class UnderlyingFacetSelector<T, U> {
  /** The underlying facet (configuration) the detected facet belongs under; null for none. */
  public abstract U selectUnderlyingFacet(T source, java.util.Collection<U> underlyingFacets);
}
