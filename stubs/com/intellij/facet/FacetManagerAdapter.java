// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetManagerAdapter.
package com.intellij.facet;

public abstract class FacetManagerAdapter implements FacetManagerListener {
}
