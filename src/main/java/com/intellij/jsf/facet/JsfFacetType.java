/*
 * Registers the JSF facet type under the id "jsf". It is allowed only in Java modules and only on
 * top of a web facet. It creates facets and their stateless default configuration, and supplies
 * the icon, help topic and default-settings editor. The nested detector proposes this facet when
 * an XML file named faces-config.xml with a faces-config root tag lies among files covered by a
 * web facet's configuration.
 */
package com.intellij.jsf.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetConfiguration;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.ui.DefaultFacetSettingsEditor;
import com.intellij.framework.detection.FacetBasedFrameworkDetector;
import com.intellij.framework.detection.FileContentPattern;
import com.intellij.j2ee.web.WebUtilImpl;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.ElementPattern;
import com.intellij.util.indexing.FileContent;

import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @see JsfFacet
 * @see JsfFacetConfiguration
 */

public class JsfFacetType extends FacetType<JsfFacet, JsfFacetConfiguration> {
  /**
   * Shared key used by the JsfFacet lookups, the framework support provider and the library
   * framework types to reach this facet type.
   */
  public static final FacetTypeId<JsfFacet> ID = new FacetTypeId<JsfFacet>("jsf");
  /**
   * Loaded once at class initialization, and the same icon is returned by every getIcon call.
   */
  private static final Icon FACES = IconLoader.getIcon("/actions/addFacesSupport.png");

  JsfFacetType() {
    // Passing WebFacet.ID as the last argument makes a web facet the required underlying facet.
    super(ID, "jsf", FacesBundle.message("jsf.facet.type.name"), WebFacet.ID);
  }

  public static JsfFacetType getInstance() {
    // Returns the registered instance rather than a new one; the constructor is package-private.
    return findInstance(JsfFacetType.class);
  }

  public JsfFacetConfiguration createDefaultConfiguration() {
    return new JsfFacetConfiguration();
  }

  public JsfFacet createFacet(@NotNull final Module module,
                              final String name,
                              @NotNull final JsfFacetConfiguration configuration,
                              @Nullable final Facet underlyingFacet) {
    return new JsfFacet(this, module, name, configuration, underlyingFacet);
  }

  public boolean isSuitableModuleType(final ModuleType moduleType) {
    return moduleType instanceof JavaModuleType;
  }

  public Icon getIcon() {
    return FACES;
  }

  @Override
  public String getHelpTopic() {
    return "IntelliJ.IDEA.Procedures.Java.EE.Development.Managing.Facets.Facet.Specific.Settings.JSF";
  }

  @Override
  public DefaultFacetSettingsEditor createDefaultConfigurationEditor(@NotNull final Project project,
                                                                     @NotNull final JsfFacetConfiguration configuration) {
    // The configuration argument is ignored; the editor is built from the project alone.
    return new DefaultFacesConfigurationEditor(project);
  }


  public static class JsfFrameworkDetector extends FacetBasedFrameworkDetector<JsfFacet, JsfFacetConfiguration> {
    private JsfFrameworkDetector() {
      super("jsf");
    }

    public FacetType<JsfFacet, JsfFacetConfiguration> getFacetType() {
      return JsfFacetType.getInstance();
    }

    @NotNull
    public FileType getFileType() {
      return StdFileTypes.XML;
    }

    @NotNull
    public
    ElementPattern<FileContent> createSuitableFilePattern() {
      // Both conditions must hold: the exact file name faces-config.xml and an XML root tag named
      // faces-config.
      return FileContentPattern.fileContent().withName("faces-config.xml").xmlWithRootTag("faces-config");
    }

    public boolean isSuitableUnderlyingFacetConfiguration(FacetConfiguration underlying, JsfFacetConfiguration configuration, Set<VirtualFile> files) {
      // Accepts the detected files only when the candidate web facet configuration contains them,
      // which places the JSF facet under the web facet that owns faces-config.xml.
      return WebUtilImpl.isWebFacetConfigurationContainingFiles(underlying, files);
    }
  }
}
