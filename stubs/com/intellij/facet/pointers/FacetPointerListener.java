// Stand-in for the host IDE (not rebuilt): com.intellij.facet.pointers.FacetPointerListener.
package com.intellij.facet.pointers;

public abstract class FacetPointerListener<T> {
  public void pointerIdChanged(FacetPointer<T> pointer, String oldId) { }
}
