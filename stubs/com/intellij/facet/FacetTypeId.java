// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetTypeId.
package com.intellij.facet;

public class FacetTypeId<T> {
  private final String myDebugName;
  public FacetTypeId(String debugName) { myDebugName = debugName; }
  public String toString() { return myDebugName; }
}
