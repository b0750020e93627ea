/*
 * Adds a Java EE facet to a module through the framework support wizard. The nested configurable's
 * addSupport creates the facet and points its deployment descriptor at a path under the module's
 * first content root. It then commits the facet, records the facet and a new exploded artifact in
 * a collector shared per wizard model, and finally creates the descriptor file. Versions shown in
 * the wizard come from the descriptor metadata, and subclasses can add Java EE library info
 * through getJavaeeVersion. Subclasses must supply the exploded artifact type and may add files or
 * packaging elements.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.facet.ui.FacetBasedFrameworkSupportProvider;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportConfigurableBase;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportModel;
import com.intellij.ide.util.frameworkSupport.FrameworkSupportProviderBase;
import com.intellij.ide.util.frameworkSupport.FrameworkVersion;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.module.JavaeeLibrariesUtil;
import com.intellij.javaee.ui.packaging.JavaeeArtifactTypeBase;
import com.intellij.javaee.ui.packaging.JavaeeFacetClassesPackagingElement;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ModuleRootModel;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.roots.ui.configuration.FacetsProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileVersion;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JavaeeFrameworkSupportProvider<F extends JavaeeFacet> extends FacetBasedFrameworkSupportProvider<F>{
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.facet.JavaeeFrameworkSupportProvider");
  private final ConfigFileMetaData myMetaData;
  /**
   * Appended directly after the content root URL, so it must be empty or begin with "/", as the
   * constructor asserts.
   */
  private final String myRelativeDescriptorBaseDir;
  private final JavaeeFacetType<F, ?> myFacetType;

  protected JavaeeFrameworkSupportProvider(JavaeeFacetType<F,?> facetType, ConfigFileMetaData metaData, @NotNull @NonNls String relativeDescriptorBaseDir) {
    super((FacetType) facetType);
    myFacetType = facetType;
    myMetaData = metaData;
    myRelativeDescriptorBaseDir = relativeDescriptorBaseDir;
    LOG.assertTrue(myRelativeDescriptorBaseDir.length() == 0 || myRelativeDescriptorBaseDir.startsWith("/"));
  }

  /**
   * Support counts as present if the superclass reports it or if a descriptor file already exists
   * at the expected URL. A module with no content root cannot have that file, so the second check
   * returns false for it.
   */
  public boolean isSupportAlreadyAdded(@NotNull Module module, @NotNull FacetsProvider facetsProvider) {
    if (super.isSupportAlreadyAdded(module, facetsProvider)) {
      return true;
    }
    ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
    if (rootManager.getContentRootUrls().length == 0) {
      return false;
    }
    String url = getDescriptorUrl(rootManager);
    VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(url);
    return file != null;
  }

  /**
   * Runs before the facet is added to the model. It only redirects the facet's descriptor entry to
   * the computed URL when the selected version name matches a metadata version and the module has
   * a content root; otherwise the facet keeps its default configuration.
   */
  protected void setupConfiguration(final F facet, final ModifiableRootModel rootModel, final FrameworkVersion version) {
    final ConfigFileVersion configFileVersion = getVersionToCreate(version.getVersionName());
    if (configFileVersion != null && rootModel.getContentRootUrls().length > 0) {
      facet.getDescriptorsContainer().getConfiguration().replaceConfigFile(myMetaData, getDescriptorUrl(rootModel));
    }
  }

  /**
   * The last step of addSupport. It physically creates the descriptor file from the matched
   * version at the same URL that setupConfiguration registered, under the same two conditions, so
   * the two stay in step.
   */
  protected void onFacetCreated(final F facet, final ModifiableRootModel rootModel, final FrameworkVersion version) {
    final ConfigFileVersion configFileVersion = getVersionToCreate(version.getVersionName());
    if (configFileVersion != null && rootModel.getContentRootUrls().length > 0) {
      ConfigFileFactory.getInstance().createFile(null, getDescriptorUrl(rootModel), configFileVersion, true);
    }
  }

  private String getDescriptorUrl(ModuleRootModel rootModel) {
    // Only the first content root is used; callers check that the module has one.
    return rootModel.getContentRootUrls()[0] + myRelativeDescriptorBaseDir + "/" + myMetaData.getDirectoryPath()+"/" + myMetaData.getFileName();
  }

  /**
   * Looks for an exact, case-sensitive name match in metadata order and returns the first hit. A
   * null or unknown name yields null, which makes setupConfiguration and onFacetCreated do
   * nothing.
   */
  @Nullable
  protected ConfigFileVersion getVersionToCreate(String versionString) {
    for (ConfigFileVersion version : myMetaData.getVersions()) {
      if (version.getName().equals(versionString)) {
        return version;
      }
    }
    return null;
  }

  /**
   * Builds one wizard entry per metadata version, in metadata order, and marks the one equal to
   * the metadata default. Entries get a title and library infos only when getJavaeeVersion maps
   * the name to a Java EE version.
   */
  @NotNull
  public List<FrameworkVersion> getVersions() {
    List<FrameworkVersion> result = new ArrayList<FrameworkVersion>();
    final ConfigFileVersion[] versions = myMetaData.getVersions();
    for (ConfigFileVersion version : versions) {
      final String versionName = version.getName();
      final JavaeeVersion javaeeVersion = getJavaeeVersion(versionName);
      final boolean isDefault = version.equals(myMetaData.getDefaultVersion());
      final FrameworkVersion frameworkVersion;
      if (javaeeVersion != null) {
        frameworkVersion = new FrameworkVersion(versionName, javaeeVersion.getVersionTitle(),
                                                JavaeeLibrariesUtil.getJavaeeLibraryInfos(javaeeVersion), isDefault);
      }
      else {
        frameworkVersion = new FrameworkVersion(versionName, isDefault);
      }

      result.add(frameworkVersion);
    }
    return result;
  }

  /**
   * Returning null here makes every entry from getVersions a plain name-only version; subclasses
   * override it to attach a title and libraries.
   */
  @Nullable
  protected JavaeeVersion getJavaeeVersion(final String selectedVersion) {
    return null;
  }

  /**
   * Empty hook, called after the artifact is registered in the collector and before the descriptor
   * file is created.
   */
  protected void createFiles(F facet, JavaeeFrameworkSupportInfoCollector collector) {
  }

  /**
   * The root holds the facet's resources plus whatever addPackagingElements contributes. The
   * artifact is named from the module name and facet type id and registered with the project's
   * artifact manager.
   */
  protected Artifact createJavaeeArtifact(final JavaeeFacet facet) {
    final Module module = facet.getModule();
    final Project project = module.getProject();
    final CompositePackagingElement<?> root = PackagingElementFactory.getInstance().createArtifactRootElement();
    root.addOrFindChild(JavaeeArtifactUtil.getInstance().createFacetResourcesElement(facet));
    addPackagingElements(facet, root);
    final String artifactName = JavaeeUtil.suggestArtifactName(module.getName(), null, myFacetType.getId());
    return ArtifactManager.getInstance(project).addArtifact(artifactName, getExplodedArtifactType(), root);
  }

  protected void addPackagingElements(final JavaeeFacet facet, final CompositePackagingElement<?> root) {
    final PackagingElementFactory factory = PackagingElementFactory.getInstance();
    final PackagingElementResolvingContext context = ArtifactManager.getInstance(facet.getModule().getProject()).getResolvingContext();
    final PackagingElement<?> classesElement = JavaeeFacetClassesPackagingElement.createPackagingElementForFacetClasses(facet, context);
    // The facet's compiled classes go into the directory named by the facet type's default URI;
    // getOrCreateDirectory and addOrFindChild reuse matching existing nodes.
    factory.getOrCreateDirectory(root, myFacetType.getDefaultUriForDirectory()).addOrFindChild(classesElement);
  }

  @NotNull
  public FrameworkSupportConfigurableBase createConfigurable(@NotNull final FrameworkSupportModel model) {
    // The version list is computed once here, when the configurable is created.
    return new JavaeeFrameworkSupportConfigurable(this, model, getVersions(), getVersionLabelText());
  }

  protected abstract JavaeeArtifactTypeBase getExplodedArtifactType();

  protected class JavaeeFrameworkSupportConfigurable extends FrameworkSupportConfigurableBase {
    public JavaeeFrameworkSupportConfigurable(FrameworkSupportProviderBase frameworkSupportProvider, FrameworkSupportModel model, List<FrameworkVersion> versions, String versionLabelText) {
      super(frameworkSupportProvider, model, versions, versionLabelText);
    }

    /**
     * The order matters. The descriptor path is set before the facet is committed, and the
     * artifact and extra files are produced only after the facet is in the module. The physical
     * descriptor file comes last.
     */
    public void addSupport(@NotNull final Module module, @NotNull final ModifiableRootModel rootModel, @Nullable final Library library) {
      final FrameworkVersion version = getSelectedVersion();

      final FacetManager facetManager = FacetManager.getInstance(module);
      final ModifiableFacetModel model = facetManager.createModifiableModel();

      final F facet = facetManager.createFacet(myFacetType, myFacetType.getDefaultFacetName(), null);
      setupConfiguration(facet, rootModel, version);
      model.addFacet(facet);
      // Committing makes the facet part of the module before it is handed to the collector and to
      // the artifact code.
      model.commit();

      // The collector is shared per framework support model, so other providers in the same wizard
      // run can see this facet and artifact.
      final JavaeeFrameworkSupportInfoCollector collector = JavaeeFrameworkSupportInfoCollector.getOrCreateCollector(myFrameworkSupportModel);
      collector.setFacet(myFacetType.getId(), facet);
      collector.setArtifact(getExplodedArtifactType(), createJavaeeArtifact(facet));
      createFiles(facet, collector);
      onFacetCreated(facet, rootModel, version);
    }
  }
}
