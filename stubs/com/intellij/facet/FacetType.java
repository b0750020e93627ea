// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetType.
package com.intellij.facet;

public class FacetType<T, U> {
}
