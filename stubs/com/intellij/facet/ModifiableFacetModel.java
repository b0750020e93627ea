// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ModifiableFacetModel.
package com.intellij.facet;

public interface ModifiableFacetModel {
  default void addFacet(Object p0) { }
  default void commit() { }
}
