/*
 * Gives JavaeeFrameworkSupportContributor extensions a single view of the module being set up: the
 * module, its project and root model, the artifacts, facets, index JSP and run configuration held
 * by the info collector, and the wizard's framework selections. Artifact edits go through one
 * modifiable artifact model, created on the first request for a modifiable artifact and shared by
 * all later requests. The owner must call commitModels once, after all contributors have run, to
 * commit or dispose of that model.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.ui.FacetBasedFrameworkSupportProvider;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.supportProvider.JavaeeFrameworkSupportContributionModel;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEjbArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeFrameworkSupportContributionModelImpl implements JavaeeFrameworkSupportContributionModel {
  /**
   * Null until a getModifiable* call finds an existing artifact; commitModels does nothing while
   * it is still null.
   */
  private ModifiableArtifactModel myModifiableArtifactModel;
  private final JavaeeFrameworkSupportInfoCollector myCollector;
  private final FrameworkSupportModel myFrameworkSupportModel;
  private final Module myModule;
  private final ModifiableRootModel myRootModel;

  public JavaeeFrameworkSupportContributionModelImpl(final FrameworkSupportModel frameworkSupportModel,
                                                     final Module module,
                                                     final ModifiableRootModel rootModel,
                                                     final JavaeeFrameworkSupportInfoCollector collector) {
    myFrameworkSupportModel = frameworkSupportModel;
    myModule = module;
    myRootModel = rootModel;
    myCollector = collector;
  }

  @NotNull
  public Project getProject() {
    return myModule.getProject();
  }

  @NotNull
  public Module getModule() {
    return myModule;
  }

  @NotNull
  public ModifiableRootModel getRootModel() {
    return myRootModel;
  }

  /**
   * Returns null when the collector has no exploded WAR artifact; otherwise the artifact is edited
   * through the shared modifiable model.
   */
  public ModifiableArtifact getModifiableExplodedWarArtifact() {
    return getModifiableArtifact(getExplodedWarArtifact());
  }

  public ModifiableArtifact getModifiableExplodedEjbArtifact() {
    return getModifiableArtifact(getExplodedEjbArtifact());
  }

  public ModifiableArtifact getModifiableExplodedEarArtifact() {
    return getModifiableArtifact(getExplodedEarArtifact());
  }

  public Artifact getExplodedWarArtifact() {
    return myCollector.getArtifact(ExplodedWarArtifactType.getInstance());
  }

  public Artifact getExplodedEarArtifact() {
    return myCollector.getArtifact(ExplodedEarArtifactType.getInstance());
  }

  public Artifact getExplodedEjbArtifact() {
    return myCollector.getArtifact(ExplodedEjbArtifactType.getInstance());
  }

  public CommonModel getRunConfiguration() {
    return myCollector.getRunConfiguration();
  }

  @Nullable
  private ModifiableArtifact getModifiableArtifact(final Artifact artifact) {
    // A null artifact short-circuits, so no modifiable artifact model is created, and none needs
    // committing, when there is nothing to edit.
    return artifact != null ? getOrCreateModifiableArtifactModel().getOrCreateModifiableArtifact(artifact) : null;
  }

  private ModifiableArtifactModel getOrCreateModifiableArtifactModel() {
    if (myModifiableArtifactModel == null) {
      // The model comes from the project's ArtifactManager; edits stay in it until commitModels
      // commits them.
      myModifiableArtifactModel = ArtifactManager.getInstance(getProject()).createModifiableModel();
    }
    return myModifiableArtifactModel;
  }

  @Nullable
  public <F extends Facet> F getFacet(final FacetTypeId<F> facetTypeId) {
    return myCollector.getFacet(facetTypeId);
  }

  public VirtualFile getIndexJspFile() {
    return myCollector.getIndexJspFile();
  }

  public boolean isFrameworkSelected(@NotNull @NonNls final String frameworkSupportProviderId) {
    return myFrameworkSupportModel.isFrameworkSelected(frameworkSupportProviderId);
  }

  public boolean isFacetFrameworkSelected(@NotNull @NonNls final FacetTypeId<?> facetTypeId) {
    // The facet type is mapped to the id of its facet-based support provider, so this answers the
    // same question as isFrameworkSelected for that provider.
    final String frameworkSupportProviderId = FacetBasedFrameworkSupportProvider.getProviderId(facetTypeId);
    return myFrameworkSupportModel.isFrameworkSelected(frameworkSupportProviderId);
  }

  public void commitModels() {
    // If no modifiable artifact was ever requested, there is no model to commit or dispose.
    if (myModifiableArtifactModel != null) {
      if (myModifiableArtifactModel.isModified()) {
        myModifiableArtifactModel.commit();
      }
      else {
        // An unchanged model is disposed of rather than committed, which releases it without
        // touching the project's artifacts.
        myModifiableArtifactModel.dispose();
      }
    }
  }
}
