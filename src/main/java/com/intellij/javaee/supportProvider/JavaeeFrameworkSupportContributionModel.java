/*
 * Read-only view handed to each framework support contributor: the project and module being set
 * up, the module's modifiable root model, the exploded WAR, EJB and EAR artifacts in editable and
 * plain forms, the run configuration model, facets by type id, the index JSP file and which
 * frameworks were selected.
 */
package com.intellij.javaee.supportProvider;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ModifiableArtifact;

/**
 * What a framework support contributor works on: the module being set up, its facets, artifacts
 * and run configuration.
 */
public interface JavaeeFrameworkSupportContributionModel {
  Project getProject();

  Module getModule();

  ModifiableRootModel getRootModel();

  ModifiableArtifact getModifiableExplodedWarArtifact();

  ModifiableArtifact getModifiableExplodedEjbArtifact();

  ModifiableArtifact getModifiableExplodedEarArtifact();

  Artifact getExplodedWarArtifact();

  Artifact getExplodedEarArtifact();

  Artifact getExplodedEjbArtifact();

  CommonModel getRunConfiguration();

  <F extends Facet> F getFacet(FacetTypeId<F> facetTypeId);

  VirtualFile getIndexJspFile();

  boolean isFrameworkSelected(String frameworkSupportProviderId);

  /**
   * Answers the same question as isFrameworkSelected, but keyed by a facet type id instead of a
   * provider id string.
   */
  boolean isFacetFrameworkSelected(FacetTypeId<?> facetTypeId);
}
