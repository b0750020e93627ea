// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetManager.
package com.intellij.facet;

public interface FacetManager {
}
