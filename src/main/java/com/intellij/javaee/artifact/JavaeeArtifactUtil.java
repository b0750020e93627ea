/*
 * Abstract application service for Java EE packaging. getInstance fetches the registered
 * implementation. Its methods name the EAR and EJB artifact types, classify artifact types, and
 * map between facets and the artifacts that hold them.
 */
package com.intellij.javaee.artifact;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementResolvingContext;

import java.util.Collection;

/**
 * The Java EE artifact types and how facets are packed into artifacts (application service,
 * implemented by JavaeeArtifactUtilImpl).
 */
public abstract class JavaeeArtifactUtil {
  /**
   * Resolved through ServiceManager on each call, so callers get whatever implementation is
   * registered for this class.
   */
  public static JavaeeArtifactUtil getInstance() {
    return ServiceManager.getService(JavaeeArtifactUtil.class);
  }

  public abstract Collection<? extends ArtifactType> getAllJavaeeArtifactTypes();

  public abstract ArtifactType getExplodedEarArtifactType();

  public abstract ArtifactType getExplodedEjbArtifactType();

  public abstract ArtifactType getEarArtifactType();

  public abstract ArtifactType getEjbJarArtifactType();

  /**
   * Builds a packaging element carrying the facet's resources for an artifact layout.
   */
  public abstract PackagingElement<?> createFacetResourcesElement(JavaeeFacet facet);

  public abstract boolean isArchive(ArtifactType artifactType);

  public abstract boolean isJavaeeApplication(ArtifactType artifactType);

  public abstract boolean isEjbApplication(ArtifactType artifactType);

  /**
   * Typed by the facet type id, so the result comes back as facets of that class.
   */
  public abstract <F extends JavaeeFacet> Collection<F> getFacetsIncludedInArtifact(Project project, Artifact artifact, FacetTypeId<F> facetType);

  public abstract Collection<Artifact> getArtifactsContainingFacet(JavaeeFacet facet, ArtifactType artifactType);

  /**
   * Variant that resolves through the given context and accepts several artifact types at once.
   */
  public abstract Collection<Artifact> getArtifactsContainingFacet(JavaeeFacet facet, PackagingElementResolvingContext context,
                                                                   Collection<? extends ArtifactType> artifactTypes, boolean transitively);

  public abstract void addLibraryToAllArtifactsContainingFacet(Library library, JavaeeFacet facet);

  public abstract String getRelativePath(JavaeeFacet from, JavaeeFacet to);
}
