// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetManagerListener.
package com.intellij.facet;

public interface FacetManagerListener {
}
