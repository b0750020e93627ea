/*
 * Declares the EJB facet type: its facet id, the string id "ejb", a localized display name and the
 * ejb-jar descriptor metadata. It creates default configurations and EjbFacetImpl instances, and
 * it supplies the icon, help topic and archive and exploded artifact types. Only Java module types
 * can host the facet. getInstance looks up the registered instance of this class through
 * findInstance.
 */
package com.intellij.javaee.ejb.facet;

import com.intellij.facet.Facet;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.model.EjbRootDescriptor;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EjbFacetType extends JavaeeFacetType<EjbFacet, EjbFacetConfiguration> {

  public EjbFacetType() {
    super(EjbFacet.ID, "ejb", J2EEBundle.message("ejb.facet.display.name"), EjbRootDescriptor.EJB_JAR_META_DATA);
  }

  public static EjbFacetType getInstance() {
    return findInstance(EjbFacetType.class);
  }

  public EjbFacetConfiguration createDefaultConfiguration() {
    // The configuration receives the same descriptor metadata provider this type was built with,
    // the one EjbFacetImpl also passes to its common part.
    return new EjbFacetConfigurationImpl(getDescriptorsMetaDataProvider());
  }

  public EjbFacet createFacet(@NotNull final Module module,
                              final String name,
                              @NotNull final EjbFacetConfiguration configuration,
                              @Nullable Facet underlyingFacet) {
    return new EjbFacetImpl(this, module, name, configuration, underlyingFacet);
  }

  @NotNull
  public Icon getIcon() {
    return JavaeeIcons.EJB_MODULE_SMALL;
  }

  public String getHelpTopic() {
    return "IntelliJ.IDEA.Procedures.Java.EE.Development.Managing.Facets.Facet.Specific.Settings.EJBMain";
  }

  public ArtifactType getArchiveArtifactType() {
    // Both the archive and the exploded artifact types come from the JavaeeArtifactUtil instance.
    return JavaeeArtifactUtil.getInstance().getEjbJarArtifactType();
  }

  public ArtifactType getExplodedArtifactType() {
    return JavaeeArtifactUtil.getInstance().getExplodedEjbArtifactType();
  }

  public boolean isSuitableModuleType(final ModuleType moduleType) {
    // Checked with instanceof, so subclasses of JavaModuleType are accepted too.
    return moduleType instanceof JavaModuleType;
  }
}
