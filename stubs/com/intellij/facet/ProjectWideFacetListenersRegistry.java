// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ProjectWideFacetListenersRegistry.
package com.intellij.facet;

public interface ProjectWideFacetListenersRegistry {
}
