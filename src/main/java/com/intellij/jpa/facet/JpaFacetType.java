/*
 * Registers the JPA facet type under the id "jpa". Its default configuration carries a descriptor
 * set that knows persistence.xml and orm.xml, and it only accepts Java modules. The nested
 * detector recognizes XML files whose root tag is persistence. For a detected file it builds that
 * default configuration and records the file in it, so detection and manual setup start from the
 * same defaults.
 */
package com.intellij.jpa.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.framework.detection.FacetBasedFrameworkDetector;
import com.intellij.framework.detection.FileContentPattern;
import com.intellij.javaee.JavaeePersistenceDescriptorsConstants;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaDataRegistry;
import com.intellij.util.indexing.FileContent;

import java.util.Collection;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaFacetType extends FacetType<JpaFacet, JpaFacetConfiguration> {
  public JpaFacetType() {
    super(JpaFacet.ID, "jpa", JpaMessages.message("jpa.facet.type.presentable.name"));
  }

  public static JpaFacetType getInstance() {
    // Looks up the registered instance of this type rather than creating a new one.
    return findInstance(JpaFacetType.class);
  }

  public JpaFacetConfiguration createDefaultConfiguration() {
    final ConfigFileFactory factory = ConfigFileFactory.getInstance();
    final ConfigFileMetaDataRegistry metaDataRegistry = factory.createMetaDataRegistry();

    // Both descriptor kinds are registered so the configuration's file set can hold
    // persistence.xml and orm.xml entries.
    metaDataRegistry.registerMetaData(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA);
    metaDataRegistry.registerMetaData(JavaeePersistenceDescriptorsConstants.ORM_XML_META_DATA);

    return new JpaFacetConfigurationImpl(factory.createConfigFileInfoSet(metaDataRegistry));
  }

  public JpaFacet createFacet(@NotNull final Module module,
                              final String name,
                              @NotNull final JpaFacetConfiguration configuration,
                              @Nullable final Facet underlyingFacet) {
    return new JpaFacetImpl(this, module, name, configuration, underlyingFacet);
  }

  public boolean isSuitableModuleType(final ModuleType moduleType) {
    // Restricts the facet to Java modules; other module types cannot add it.
    return moduleType instanceof JavaModuleType;
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return JavaeeIcons.JPA_ICON;
  }

  /**
   * Drives automatic framework detection: files matching the pattern below lead to a JPA facet
   * being offered, configured by createConfiguration.
   */
  public static class JpaFrameworkDetector extends FacetBasedFrameworkDetector<JpaFacet, JpaFacetConfiguration> {
    public JpaFrameworkDetector() {
      super("jpa");
    }

    public FacetType<JpaFacet, JpaFacetConfiguration> getFacetType() {
      return JpaFacetType.getInstance();
    }

    @NotNull
    @Override
    public FileType getFileType() {
      return StdFileTypes.XML;
    }

    @NotNull
    @Override
    public ElementPattern<FileContent> createSuitableFilePattern() {
      // A file matches only if it is XML and its root element is named persistence, whatever the
      // file is called.
      return FileContentPattern.fileContent().xmlWithRootTag("persistence");
    }

    protected JpaFacetConfiguration createConfiguration(final Collection<VirtualFile> files) {
      final JpaFacetConfiguration configuration = getFacetType().createDefaultConfiguration();
      // Only the first detected file is recorded as the persistence.xml descriptor, by URL; this
      // assumes files is non-empty, since getFirstItem gives null for an empty collection.
      configuration.getDescriptorsConfiguration().addConfigFile(JavaeePersistenceDescriptorsConstants.PERSISTENCE_XML_META_DATA, ContainerUtil.getFirstItem(files).getUrl());
      return configuration;
    }
  }
}
