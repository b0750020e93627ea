// Stand-in for the host IDE (not rebuilt): com.intellij.facet.pointers.FacetPointer.
package com.intellij.facet.pointers;

public interface FacetPointer<T> {
}
