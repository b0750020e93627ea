/*
 * Defines the Java EE application facet type. The constructor registers the facet id, the
 * "javaeeApplication" type id, a localized display name and the application descriptor meta data
 * with the base class. The type creates default configurations and JavaeeApplicationFacetImpl
 * instances and limits the facet to Java modules. It also names the EAR and exploded EAR artifact
 * types used for packaging.
 */
package com.intellij.javaee.application.facet;

import com.intellij.facet.Facet;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeApplicationFacetType extends JavaeeFacetType<JavaeeApplicationFacet, JavaeeApplicationFacetConfiguration> {


  public JavaeeApplicationFacetType() {
    super(JavaeeApplicationFacet.ID,
          "javaeeApplication",
          J2EEBundle.message("javaeeapp.facet.display.name"),
          DeploymentDescriptorsConstants.APPLICATION_XML_META_DATA);
  }

  public static JavaeeApplicationFacetType getInstance() {
    // Looks up the instance already registered for this class instead of constructing a new one.
    return findInstance(JavaeeApplicationFacetType.class);
  }
  
  public JavaeeApplicationFacetConfiguration createDefaultConfiguration() {
    // The default configuration uses the same descriptors meta data provider that each facet's
    // common part receives.
    return new JavaeeApplicationFacetConfigurationImpl(getDescriptorsMetaDataProvider());
  }

  @NotNull
  @NonNls
  public String getDefaultFacetName() {
    return "javaEEApplication";
  }

  public JavaeeApplicationFacet createFacet(@NotNull final Module module,
                                            final String name,
                                            @NotNull final JavaeeApplicationFacetConfiguration configuration,
                                            @Nullable final Facet underlyingFacet) {
    // Every facet of this type is a JavaeeApplicationFacetImpl.
    return new JavaeeApplicationFacetImpl(this, module, name, configuration, underlyingFacet);
  }

  public boolean isSuitableModuleType(final ModuleType moduleType) {
    // The instanceof test also accepts subclasses of JavaModuleType.
    return moduleType instanceof JavaModuleType;
  }

  @NotNull
  public Icon getIcon() {
    return JavaeeIcons.APP_MODULE_SMALL;
  }

  public String getHelpTopic() {
    return "IntelliJ.IDEA.Procedures.Java.EE.Development.Managing.Facets.Facet.Specific.Settings.JavaEEApp";
  }

  public ArtifactType getArchiveArtifactType() {
    // Both artifact types come from the shared JavaeeArtifactUtil instance.
    return JavaeeArtifactUtil.getInstance().getEarArtifactType();
  }

  public ArtifactType getExplodedArtifactType() {
    return JavaeeArtifactUtil.getInstance().getExplodedEarArtifactType();
  }
}
