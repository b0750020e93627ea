package com.intellij.javaee.ejb;

/**
 * Looks up EJB facets and their models by project, file or model element.
 */
public class EjbModuleUtil {
  /** The merged EJB models of every EJB facet in the project's modules. */
  public static java.util.List<com.intellij.javaee.model.common.ejb.EjbRootElement> getEjbModels(com.intellij.openapi.project.Project project) {
    // One merged root per facet, in the order getAllEjbFacets returns them; a project with no EJB
    // facets gives an empty list.
    final java.util.List<com.intellij.javaee.model.common.ejb.EjbRootElement> result = new java.util.ArrayList<com.intellij.javaee.model.common.ejb.EjbRootElement>();
    for (com.intellij.javaee.ejb.facet.EjbFacet facet : EjbUtil.getAllEjbFacets(project)) {
      result.add(facet.getMergedRoot());
    }
    return result;
  }

  /** The EJB facet of the file's module; null when the file is in no module or the module has none. */
  @org.jetbrains.annotations.Nullable
  public static com.intellij.javaee.ejb.facet.EjbFacet getEjbFacet(com.intellij.openapi.project.Project project, com.intellij.openapi.vfs.VirtualFile file) {
    return getEjbFacet(com.intellij.openapi.module.ModuleUtil.findModuleForFile(file, project));
  }

  /** The (first) EJB facet of the element's module; null when the element is in no module or the module has none. */
  @org.jetbrains.annotations.Nullable
  public static com.intellij.javaee.ejb.facet.EjbFacet getEjbFacet(com.intellij.javaee.model.common.CommonModelElement element) {
    return getEjbFacet(element.getModule());
  }

  @org.jetbrains.annotations.Nullable
  private static com.intellij.javaee.ejb.facet.EjbFacet getEjbFacet(@org.jetbrains.annotations.Nullable com.intellij.openapi.module.Module module) {
    if (module == null) return null;
    final java.util.Collection<com.intellij.javaee.ejb.facet.EjbFacet> facets = com.intellij.javaee.ejb.facet.EjbFacet.getInstances(module);
    // When a module has several EJB facets, only the first the collection yields is used.
    return facets.isEmpty() ? null : facets.iterator().next();
  }
}
