// Stand-in for the host IDE (not rebuilt): com.intellij.facet.pointers.FacetPointersManager.
package com.intellij.facet.pointers;

public interface FacetPointersManager {
  /**
   * Makes a new manager on each call, unlike the IDE, which gives the project's one service
   * instance.
   */
  static FacetPointersManager getInstance(com.intellij.openapi.project.Project project) { return new com.intellij.facet.impl.pointers.FacetPointersManagerImpl(project); }
  static String constructId(com.intellij.facet.Facet facet) { return constructId(facet.getModule().getName(), facet.getTypeId().toString(), facet.getName()); }
  static String constructId(String moduleName, String facetTypeId, String facetName) { return moduleName + "/" + facetTypeId + "/" + facetName; }
  static String getModuleName(String facetPointerId) { int i = facetPointerId.indexOf('/'); return i < 0 ? facetPointerId : facetPointerId.substring(0, i); }
  /** The facet type id: the middle part of "module/type/name". */
  static String getFacetType(String facetPointerId) { int start = facetPointerId.indexOf('/'), end = facetPointerId.lastIndexOf('/'); return start < 0 || end <= start ? "" : facetPointerId.substring(start + 1, end); }
  static String getFacetName(String facetPointerId) { return facetPointerId.substring(facetPointerId.lastIndexOf('/') + 1); }
  <F> FacetPointer<F> create(F facet);
  <F> FacetPointer<F> create(String id);
  <F> void addListener(Class<F> facetClass, FacetPointerListener<F> listener, com.intellij.openapi.Disposable parentDisposable);
}
