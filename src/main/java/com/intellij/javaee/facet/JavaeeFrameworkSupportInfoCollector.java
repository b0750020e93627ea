/*
 * Keeps one collector per framework support model in a static weak map, so contributors working on
 * the same model share the facets, artifacts and run configuration recorded there. Contributors
 * that set things up call getOrCreateCollector. Later ones can call getCollector, which returns
 * null until some contributor has created the collector.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetTypeId;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * What the framework supports chosen in one "Add framework support" run have set up (facets,
 * artifacts, the run configuration), for the contributors that run after them.
 */
public class JavaeeFrameworkSupportInfoCollector {
  /**
   * Weak keys let an entry go once its model is no longer referenced elsewhere. Both static
   * accessors synchronize on the class because this map is shared.
   */
  private static final Map<FrameworkSupportModel, JavaeeFrameworkSupportInfoCollector> ourCollectors =
    new WeakHashMap<FrameworkSupportModel, JavaeeFrameworkSupportInfoCollector>();

  /**
   * Holds one value per facet type id; setting a type again replaces the earlier value.
   */
  private final Map<FacetTypeId<?>, Object> myFacets = new HashMap<FacetTypeId<?>, Object>();
  private final Map<ArtifactType, Artifact> myArtifacts = new HashMap<ArtifactType, Artifact>();
  private CommonModel myRunConfiguration;
  private VirtualFile myIndexJspFile;

  /**
   * Null when no framework support of this run has collected anything yet.
   */
  public static synchronized JavaeeFrameworkSupportInfoCollector getCollector(FrameworkSupportModel model) {
    return ourCollectors.get(model);
  }

  public static synchronized JavaeeFrameworkSupportInfoCollector getOrCreateCollector(FrameworkSupportModel model) {
    JavaeeFrameworkSupportInfoCollector collector = ourCollectors.get(model);
    if (collector == null) {
      // Created on the first request and stored, so every later call for the same model gets this
      // same instance.
      ourCollectors.put(model, collector = new JavaeeFrameworkSupportInfoCollector());
    }
    return collector;
  }

  public void setFacet(FacetTypeId<?> typeId, Object facet) {
    myFacets.put(typeId, facet);
  }

  @SuppressWarnings("unchecked")
  public <F> F getFacet(FacetTypeId<F> typeId) {
    return (F)myFacets.get(typeId);
  }

  public void setArtifact(ArtifactType type, Artifact artifact) {
    myArtifacts.put(type, artifact);
  }

  public Artifact getArtifact(ArtifactType type) {
    return myArtifacts.get(type);
  }

  public void setRunConfiguration(CommonModel runConfiguration) {
    myRunConfiguration = runConfiguration;
  }

  public CommonModel getRunConfiguration() {
    return myRunConfiguration;
  }

  public VirtualFile getIndexJspFile() {
    return myIndexJspFile;
  }
}
