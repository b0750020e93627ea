// Stand-in for the host IDE (not rebuilt): com.intellij.facet.impl.FacetFinderImpl.
package com.intellij.facet.impl;

public class FacetFinderImpl {
}
