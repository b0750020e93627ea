// Stand-in for the host IDE (not rebuilt): com.intellij.facet.ProjectWideFacetListenersRegistry.
package com.intellij.facet;

public interface ProjectWideFacetListenersRegistry {
  static com.intellij.facet.ProjectWideFacetListenersRegistry getInstance(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(ProjectWideFacetListenersRegistry.class); }
  <F> void registerListener(FacetTypeId<F> typeId, ProjectWideFacetListener<F> listener, com.intellij.openapi.Disposable parentDisposable);
  <F> void registerListener(FacetTypeId<F> typeId, ProjectWideFacetListener<F> listener);
  /** Listens to facets of every type until parentDisposable is disposed. */
  void registerListener(ProjectWideFacetListener<Facet> listener, com.intellij.openapi.Disposable parentDisposable);
}
