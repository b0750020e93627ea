/*
 * Describes the web facet kind. It gives the facet's ID, type string, display name, icon and help
 * topic, and accepts only Java modules. It creates WebFacetImpl instances and default
 * configurations, names the WAR and exploded WAR artifact types, and sets default output paths for
 * directories and jars.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.Facet;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.web.WebBundle;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebFacetType extends JavaeeFacetType<WebFacet, WebFacetConfiguration> {
  public WebFacetType() {
    // web.xml metadata is the facet's main deployment descriptor.
    super(WebFacet.ID, "web", WebBundle.message("web.facet.display.name"), DeploymentDescriptorsConstants.WEB_XML_META_DATA);
  }

  public static WebFacetType getInstance() {
    return findInstance(WebFacetType.class);
  }

  public WebFacetConfiguration createDefaultConfiguration() {
    // The default configuration is built from the same descriptor metadata provider that
    // WebFacetImpl passes to its common part.
    return new WebFacetConfigurationImpl(getDescriptorsMetaDataProvider());
  }

  public WebFacet createFacet(@NotNull final Module module,
                              final String name,
                              @NotNull final WebFacetConfiguration configuration,
                              @Nullable final Facet underlyingFacet) {
    return new WebFacetImpl(this, module, name, configuration, underlyingFacet);
  }


  public boolean isSuitableModuleType(ModuleType moduleType) {
    // instanceof, so subclasses of JavaModuleType qualify too.
    return moduleType instanceof JavaModuleType;
  }

  @NotNull
  public Icon getIcon() {
    return JavaeeIcons.WEB_MODULE_SMALL;
  }

  public String getHelpTopic() {
    return "IntelliJ.IDEA.Procedures.Java.EE.Development.Managing.Facets.Facet.Specific.Settings.WebMain";
  }

  public ArtifactType getArchiveArtifactType() {
    return WebArtifactUtil.getInstance().getWarArtifactType();
  }

  public ArtifactType getExplodedArtifactType() {
    return WebArtifactUtil.getInstance().getExplodedWarArtifactType();
  }

  public String getDefaultUriForDirectory() {
    // Directory output goes to /WEB-INF/classes by default, while jars go to /WEB-INF/lib below.
    return "/WEB-INF/classes";
  }

  public String getDefaultUriForJar() {
    return "/WEB-INF/lib";
  }
}
