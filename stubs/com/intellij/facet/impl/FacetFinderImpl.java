// Stand-in for the host IDE (not rebuilt): com.intellij.facet.impl.FacetFinderImpl.
package com.intellij.facet.impl;

public class FacetFinderImpl extends com.intellij.facet.FacetFinder {
  private final com.intellij.openapi.project.Project myProject;

  public FacetFinderImpl(com.intellij.openapi.project.Project project) {
    myProject = project;
  }

  /** The facet of the type of the module that holds the file. */
  public <F> F findFacet(com.intellij.openapi.vfs.VirtualFile file, com.intellij.facet.FacetTypeId<F> type) {
    final com.intellij.openapi.module.Module module = file == null ? null : com.intellij.openapi.module.ModuleUtil.findModuleForFile(file, myProject);
    return module == null ? null : com.intellij.facet.FacetManager.getInstance(module).getFacetByType(type);
  }

  public com.intellij.openapi.util.ModificationTracker getAllFacetsOfTypeModificationTracker(com.intellij.facet.FacetTypeId<?> type) {
    // The count here stays 0; IntelliJ's count rises as facets of the type change.
    return new com.intellij.openapi.util.ModificationTracker() {
      public long getModificationCount() {
        return 0;
      }
    };
  }
}
