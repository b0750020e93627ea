// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetFinder.
package com.intellij.facet;

public interface FacetFinder {
}
