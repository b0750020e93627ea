// Stand-in for the host IDE (not rebuilt): com.intellij.facet.impl.FacetUtil.
package com.intellij.facet.impl;

public class FacetUtil {
  /** Whether the facet is one of its module's facets. */
  public static boolean isRegistered(com.intellij.facet.Facet facet) {
    return java.util.Arrays.asList(com.intellij.facet.FacetManager.getInstance(facet.getModule()).getAllFacets()).contains(facet);
  }
}
