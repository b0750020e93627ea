package com.intellij.javaee.web.artifact;

/**
 * Artifact helpers for web facets; one application-wide service, unlike the project services in
 * this package.
 */
public abstract class WebArtifactUtil {
  public static WebArtifactUtil getInstance() {
    return com.intellij.openapi.components.ServiceManager.getService(WebArtifactUtil.class);
  }
  public abstract com.intellij.packaging.artifacts.ArtifactType getExplodedWarArtifactType();
  public abstract com.intellij.packaging.artifacts.ArtifactType getWarArtifactType();
  public abstract boolean isWebApplication(com.intellij.packaging.artifacts.ArtifactType artifactType);
  public abstract java.util.Collection<? extends com.intellij.packaging.artifacts.Artifact> getWebArtifacts(com.intellij.openapi.project.Project project);
  public abstract void addLibrary(com.intellij.openapi.roots.libraries.Library library, com.intellij.packaging.artifacts.Artifact artifact, com.intellij.openapi.project.Project project);
  public abstract java.util.Collection<? extends com.intellij.packaging.artifacts.ArtifactType> getWebArtifactTypes();
  /** The context root of the web facet inside the EAR artifact; null when unknown. */
  public abstract String getContextRoot(com.intellij.packaging.artifacts.Artifact earArtifact, com.intellij.javaee.web.facet.WebFacet webFacet);
  /** Name of the directory or archive directly holding the facet's output inside the EAR; null if none. */
  public abstract String getModuleWebUri(com.intellij.packaging.artifacts.Artifact earArtifact, com.intellij.javaee.web.facet.WebFacet webFacet);
}
