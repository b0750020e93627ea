/*
 * Adds JSF support to a module through the facet-based framework wizard. The wizard's configurable
 * lists one version per FacesConfigVersion constant, with the default template version marked, and
 * offers the downloadable JsfLibraryType library. After the facet is created, onFacetCreated works
 * out where faces-config.xml belongs under the web facet's first web root. It then defers writing
 * that file until the project is initialized, passing along the chosen version name.
 */
package com.intellij.jsf.facet;

import com.intellij.facet.ui.FacetBasedFrameworkSupportProvider;
import com.intellij.framework.library.DownloadableLibraryService;
import com.intellij.framework.library.FrameworkSupportWithLibrary;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurableBase;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportProviderBase;
import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsf.library.JsfLibraryType;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.jsf.utils.FacesConfigTemplateManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.libraries.CustomLibraryDescription;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfFacetFrameworkSupportProvider extends FacetBasedFrameworkSupportProvider<JsfFacet> {

  public JsfFacetFrameworkSupportProvider() {
    super(JsfFacetType.getInstance());
  }

  /**
   * Nothing is copied into the facet here, since JsfFacetConfiguration holds no settings.
   */
  @Override
  protected void setupConfiguration(final JsfFacet facet, final ModifiableRootModel rootModel, final FrameworkVersion version) {
  }

  @Override
  protected void onFacetCreated(final JsfFacet facet, final ModifiableRootModel rootModel, final FrameworkVersion version) {
    final WebFacet webFacet = facet.getWebFacet();
    // Requires the web facet to have at least one web root, because get(0) throws on an empty
    // list; only the first root is used.
    final WebRoot webRoot = webFacet.getWebRoots().get(0);
    final String facesConfigPath = VfsUtil.urlToPath(webRoot.getDirectoryUrl() + "/" + "WEB-INF/faces-config.xml");
    Project project = facet.getModule().getProject();

    // The file is written later, once the project is initialized, inside the write command action
    // that AddFacesSupportUtil runs.
    StartupManager.getInstance(project).runWhenProjectIsInitialized(new Runnable() {
      public void run() {
        // A null version gives a null version name, which is passed through unchanged.
        final String versionName = version == null ? null : version.getVersionName();
        AddFacesSupportUtil.createFacesConfigInWriteCommandAction(
          webFacet,
          versionName,
          facesConfigPath
        );
      }
    });
  }

  @NotNull
  public FrameworkSupportConfigurableBase createConfigurable(@NotNull final FrameworkSupportModel model) {
    return new JsfFrameworkSupportConfigurable(this, model, getVersions(), getVersionLabelText());
  }

  @NotNull
  public List<FrameworkVersion> getVersions() {
    // Produces one FrameworkVersion per enum constant, in declaration order; the boolean argument
    // is true only for the constant equal to DEFAULT_FACES_VERSION.
    return ContainerUtil.map(FacesConfigTemplateManager.FacesConfigVersion.values(), new Function<FacesConfigTemplateManager.FacesConfigVersion, FrameworkVersion>() {
      public FrameworkVersion fun(final FacesConfigTemplateManager.FacesConfigVersion facesConfigVersion) {
        return new FrameworkVersion(
          facesConfigVersion.getVersionName(),
          facesConfigVersion.equals(FacesConfigTemplateManager.DEFAULT_FACES_VERSION)
        );
      }
    });
  }

  public String getTitle() {
    return FacesBundle.message("framework.title.java.server.faces");
  }

  private static class JsfFrameworkSupportConfigurable extends FrameworkSupportConfigurableBase implements FrameworkSupportWithLibrary {
    private JsfFrameworkSupportConfigurable(final FrameworkSupportProviderBase frameworkSupportProvider,
                                            final FrameworkSupportModel model,
                                            @NotNull final List<FrameworkVersion> versions,
                                            @Nullable final String versionLabelText) {
      super(frameworkSupportProvider, model, versions, versionLabelText);
    }

    @NotNull
    public CustomLibraryDescription createLibraryDescription() {
      // The library offered alongside the facet is the downloadable JsfLibraryType.
      return DownloadableLibraryService.getInstance().createDescriptionForType(JsfLibraryType.class);
    }

    @Override
    public boolean isLibraryOnly() {
      return false;
    }
  }
}
