/*
 * Base type for Java EE facet types. It holds the main descriptor's metadata and names the
 * exploded and archive artifact types used to package such facets. By default it uses the root "/"
 * as its deployment URI, accepts only Java modules and allows several facets of the type in one
 * module. Its descriptor metadata provider is looked up from DescriptorMetaDataRegistry by the
 * type's id.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.appServerIntegrations.AppServerDescriptorsMetaDataProvider;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.ModuleType;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.descriptors.ConfigFileMetaData;

import java.util.Arrays;
import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class JavaeeFacetType<F extends JavaeeFacet, C extends JavaeeFacetConfiguration> extends FacetType<F, C> {

  private final ConfigFileMetaData myMainDescriptorMetaData;

  protected JavaeeFacetType(@NotNull FacetTypeId<F> id,
                            @NonNls @NotNull String stringId,
                            @NotNull String presentableName,
                            @NotNull ConfigFileMetaData mainDescriptorMetaData) {
    super(id, stringId, presentableName);
    myMainDescriptorMetaData = mainDescriptorMetaData;
  }

  public abstract ArtifactType getArchiveArtifactType();

  public abstract ArtifactType getExplodedArtifactType();

  /**
   * The editor validator uses this path as the directory that receives the facet's compiled
   * classes when it adds the facet to an artifact.
   */
  @NonNls 
  public String getDefaultUriForDirectory() {
    return "/";
  }

  @NonNls 
  public String getDefaultUriForJar() {
    return "/";
  }

  public boolean isSuitableModuleType(ModuleType moduleType) {
    return moduleType instanceof JavaModuleType;
  }

  public AppServerDescriptorsMetaDataProvider getDescriptorsMetaDataProvider() {
    // Every call delegates to the registry; nothing is cached in the facet type.
    return DescriptorMetaDataRegistry.getInstance().getProvider(getId());
  }

  @NotNull
  public abstract Icon getIcon();

  public boolean isOnlyOneFacetAllowed() {
    return false;
  }

  public Collection<? extends ArtifactType> getArtifactTypes() {
    // Lists the exploded type first, then the archive type; the editor validator checks artifact
    // membership against both.
    return Arrays.asList(getExplodedArtifactType(), getArchiveArtifactType());
  }

  public ConfigFileMetaData getMainDescriptorMetaData() {
    return myMainDescriptorMetaData;
  }
}
