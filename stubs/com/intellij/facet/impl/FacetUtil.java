// Stand-in for the host IDE (not rebuilt): com.intellij.facet.impl.FacetUtil.
package com.intellij.facet.impl;

public class FacetUtil {
}
