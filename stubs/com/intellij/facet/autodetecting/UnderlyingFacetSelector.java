// Stand-in for the host IDE (not rebuilt): com.intellij.facet.autodetecting.UnderlyingFacetSelector.
package com.intellij.facet.autodetecting;

public abstract class UnderlyingFacetSelector<T, U> {
}
