/*
 * Wraps faces-config roots found by FacesConfigUtils in models. getAllModels wraps each
 * configuration file of the facet and skips files that have no faces-config root. getCombinedModel
 * merges those roots with the DOM model merger only when there are at least two.
 */
package com.intellij.jsf.model.xml;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.utils.FacesConfigUtils;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.DomManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces models of a web facet: one per faces-config file the facet uses; the combined model
 * merges them all.
 */
public class FacesDomModelManagerImpl implements FacesDomModelManager {
  private final Project myProject;

  public FacesDomModelManagerImpl(Project project) {
    myProject = project;
  }

  public boolean isFacesConfig(@NotNull XmlFile file) {
    return FacesConfigUtils.getFacesConfig(file) != null;
  }

  @Nullable
  public FacesDomModel getFacesDomModel(@NotNull XmlFile file, @NotNull WebFacet webFacet) {
    // Only the file decides the result; the facet argument plays no part here.
    return createModel(FacesConfigUtils.getFacesConfig(file));
  }

  @NotNull
  public List<FacesDomModel> getAllModels(@NotNull WebFacet webFacet) {
    final List<FacesDomModel> result = new ArrayList<FacesDomModel>();
    for (XmlFile file : FacesConfigUtils.getConfigurationFiles(webFacet)) {
      final FacesDomModel model = getFacesDomModel(file, webFacet);
      if (model != null) result.add(model);
    }
    return result;
  }

  @Nullable
  public FacesDomModel getCombinedModel(@NotNull WebFacet webFacet) {
    final List<FacesDomModel> models = getAllModels(webFacet);
    // No models gives null, and exactly one is returned as it is; merging starts at two files.
    if (models.size() <= 1) return models.isEmpty() ? null : models.get(0);
    final List<FacesConfig> configs = new ArrayList<FacesConfig>();
    for (FacesDomModel model : models) {
      configs.add(model.getFacesConfig());
    }
    // The merged root answers each getter with the content of all the configs at once.
    return createModel(DomManager.getDomManager(myProject).createModelMerger().mergeModels(FacesConfig.class, configs));
  }

  @Nullable
  private static FacesDomModel createModel(@Nullable final FacesConfig config) {
    // A null config gives a null model, which is how getAllModels drops files that are not faces
    // configs.
    return config == null ? null : new FacesDomModel() {
      public FacesConfig getFacesConfig() {
        return config;
      }
    };
  }
}
