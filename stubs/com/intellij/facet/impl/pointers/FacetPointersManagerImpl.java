// Stand-in for the host IDE (not rebuilt): com.intellij.facet.impl.pointers.FacetPointersManagerImpl, pointers to the facets of a project's modules.
package com.intellij.facet.impl.pointers;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointerListener;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;

/** A pointer made from a facet holds it; one made from an id ("module/type/name") finds the facet among the project's modules. Facets are never renamed here, so listeners hear nothing. */
public class FacetPointersManagerImpl implements FacetPointersManager {
  private final Project myProject;

  public FacetPointersManagerImpl(Project project) { myProject = project; }

  @SuppressWarnings("unchecked")
  public <F> FacetPointer<F> create(F facet) { return new FacetPointerImpl<F>(myProject, FacetPointersManager.constructId((Facet)facet), facet); }

  public <F> FacetPointer<F> create(String id) { return new FacetPointerImpl<F>(myProject, id, null); }

  /**
   * The listener is never kept or called in this stub, unlike the IDE's manager, which tells
   * listeners when a facet's id changes.
   */
  public <F> void addListener(Class<F> facetClass, FacetPointerListener<F> listener, com.intellij.openapi.Disposable parentDisposable) { }

  private static class FacetPointerImpl<F> implements FacetPointer<F> {
    private final Project myProject;
    private final String myId;
    private final F myFacet;

    FacetPointerImpl(Project project, String id, F facet) { myProject = project; myId = id; myFacet = facet; }

    public Project getProject() { return myProject; }

    @SuppressWarnings("unchecked")
    public F getFacet() {
      if (myFacet != null) return myFacet;
      for (Module module : ModuleManager.getInstance(myProject).getModules()) {
        if (!getModuleName().equals(module.getName())) continue;
        for (Facet facet : FacetManager.getInstance(module).getAllFacets()) {
          if (FacetPointersManager.constructId(facet).equals(myId)) return (F)facet;
        }
      }
      return null;
    }

    public F findFacet() { return getFacet(); }

    public FacetType getFacetType() {
      final F facet = getFacet();
      if (facet != null) return ((Facet)facet).getType();
      for (FacetType type : new ExtensionPointName<FacetType>("com.intellij.facetType").getExtensions()) {
        if (type.getId().toString().equals(FacetPointersManager.getFacetType(myId))) return type;
      }
      return null;
    }

    public String getModuleName() { return FacetPointersManager.getModuleName(myId); }

    public String getFacetName() { return FacetPointersManager.getFacetName(myId); }

    public String getId() { return myId; }
  }
}
