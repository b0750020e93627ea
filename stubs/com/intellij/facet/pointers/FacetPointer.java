// Stand-in for the host IDE (not rebuilt): com.intellij.facet.pointers.FacetPointer.
package com.intellij.facet.pointers;

public interface FacetPointer<T> {
  com.intellij.openapi.project.Project getProject();
  T getFacet();
  T findFacet();
  String getModuleName();
  String getFacetName();
  com.intellij.facet.FacetType getFacetType();
  String getId();
}
