// Stand-in for the host IDE (not rebuilt): com.intellij.facet.pointers.FacetPointersManager.
package com.intellij.facet.pointers;

public interface FacetPointersManager {
}
