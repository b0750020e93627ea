// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ModifiableFacetModel.
package com.intellij.facet;

public interface ModifiableFacetModel {
}
