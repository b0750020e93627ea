/*
 * Project service for faces models. It tells whether an XML file is a faces config and gives the
 * model of one file, every model of a web facet, or one combined model. getInstance fetches the
 * service through ServiceManager.
 */
package com.intellij.jsf.model.xml;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface FacesDomModelManager {
  static FacesDomModelManager getInstance(Project project) {
    return ServiceManager.getService(project, FacesDomModelManager.class);
  }

  boolean isFacesConfig(@NotNull XmlFile file);

  @Nullable
  FacesDomModel getFacesDomModel(@NotNull XmlFile file, @NotNull WebFacet webFacet);

  @NotNull
  List<FacesDomModel> getAllModels(@NotNull WebFacet webFacet);

  @Nullable
  FacesDomModel getCombinedModel(@NotNull WebFacet webFacet);
}
