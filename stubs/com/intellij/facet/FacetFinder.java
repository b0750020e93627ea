// Stand-in for the host IDE (not rebuilt): com.intellij.facet.FacetFinder.
package com.intellij.facet;

public abstract class FacetFinder {
  public static FacetFinder getInstance(com.intellij.openapi.project.Project project) {
    // A new finder is made on each call, where the IDE keeps one per project.
    return new com.intellij.facet.impl.FacetFinderImpl(project);
  }

  public abstract <F> F findFacet(com.intellij.openapi.vfs.VirtualFile file, FacetTypeId<F> type);

  public abstract com.intellij.openapi.util.ModificationTracker getAllFacetsOfTypeModificationTracker(FacetTypeId<?> type);
}
