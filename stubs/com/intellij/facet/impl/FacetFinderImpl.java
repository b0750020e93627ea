// Stand-in for the host IDE (not rebuilt): com.intellij.facet.impl.FacetFinderImpl.
package com.intellij.facet.impl;

public class FacetFinderImpl extends com.intellij.facet.FacetFinder {
  private final com.intellij.openapi.project.Project myProject;

  public FacetFinderImpl(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  public <F> F findFacet(com.intellij.openapi.vfs.VirtualFile file, com.intellij.facet.FacetTypeId<F> type) {
    return null;
  }

  public com.intellij.openapi.util.ModificationTracker getAllFacetsOfTypeModificationTracker(com.intellij.facet.FacetTypeId<?> type) {
    return new com.intellij.openapi.util.ModificationTracker() {
      public long getModificationCount() {
        return 0;
      }
    };
  }
}
