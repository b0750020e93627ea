// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetConfiguration.
package com.intellij.facet;

public interface FacetConfiguration {
}
