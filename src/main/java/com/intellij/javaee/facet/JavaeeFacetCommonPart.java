/*
 * Holds the state that Java EE facets share: a container of their descriptor config files, a
 * listener dispatcher, and a cached list of packaging elements for the facet's resources. A change
 * to any descriptor file becomes facet change notifications in a fixed order: the global
 * JavaeeUtil notification first, then the facet's own onFacetChanged hook, then the listeners
 * added here. The packaging element list is recomputed only after the facet's modification tracker
 * changes. The facet passed in must also implement JavaeeFacetEx, because fireFacetChanged casts
 * it to that type.
 */
package com.intellij.javaee.facet;

import com.intellij.facet.FacetModificationTrackingService;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.web.WebRoot;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.EventDispatcher;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileAdapter;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileFactory;
import com.intellij.util.descriptors.ConfigFileInfoSet;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class JavaeeFacetCommonPart implements Disposable {

  private final ConfigFileContainer myDescriptorsContainer;
  private final EventDispatcher<JavaeeFacetListener> myDispatcher = EventDispatcher.create(JavaeeFacetListener.class);
  private final JavaeeFacet myFacet;
  private Project myProject;
  /**
   * Created on the first call to getFacetResourcesPackagingElements and reused on every later
   * call.
   */
  private CachedValue<List<? extends PackagingElement<?>>> myCachedResourcesElements;

  public JavaeeFacetCommonPart(JavaeeFacet javaeeFacet,
                               ConfigFileMetaDataProvider metaDataProvider,
                               ConfigFileInfoSet configFileInformationSet) {

    myFacet = javaeeFacet;
    myProject = javaeeFacet.getModule().getProject();
    myDescriptorsContainer =
      ConfigFileFactory.getInstance().createConfigFileContainer(myProject, metaDataProvider, configFileInformationSet);

    // Registering the container as a child disposable ties its lifetime to this object, so
    // disposing this part also disposes the container, even though dispose here has an empty body.
    Disposer.register(this, myDescriptorsContainer);

    // Every descriptor change is forwarded both to the global facet-changed notification and to
    // this part's own listeners.
    myDescriptorsContainer.addListener(new ConfigFileAdapter() {
      protected void configChanged(ConfigFile configFile) {
        JavaeeUtil.fireFacetChanged(myFacet);
        fireFacetChanged();
      }
    });
  }

  public ConfigFileContainer getDescriptorsContainer() {
    return myDescriptorsContainer;
  }

  public void addListener(JavaeeFacetListener listener) {
    myDispatcher.addListener(listener);
  }

  public void removeListener(JavaeeFacetListener listener) {
    myDispatcher.removeListener(listener);
  }

  /**
   * The facet's own hook runs before any listener hears of the change, so listeners see state that
   * the facet has already updated.
   */
  public void fireFacetChanged() {
    ((JavaeeFacetEx)myFacet).onFacetChanged();
    myDispatcher.getMulticaster().facetChanged(myFacet);
  }

  /**
   * Config files whose virtual file is null are skipped, so the result can be shorter than the
   * container's list of config files.
   */
  public Collection<VirtualFile> getDescriptors() {
    final ArrayList<VirtualFile> list = new ArrayList<VirtualFile>();
    for(ConfigFile configFile : myDescriptorsContainer.getConfigFiles()) {
      ContainerUtil.addIfNotNull(list, configFile.getVirtualFile());
    }
    return list;
  }

  public void dispose() {
  }

  public ModificationTracker getModificationTracker() {
    return FacetModificationTrackingService.getInstance(myFacet).getFacetModificationTracker(myFacet);
  }

  /**
   * Returns true when the container has no config files, and false as soon as any descriptor is
   * invalid.
   */
  public boolean isAllDescriptorsValid() {
    for (ConfigFile descriptor : getDescriptorsContainer().getConfigFiles()) {
      if (!descriptor.isValid()) {
        return false;
      }
    }
    return true;
  }

  public void initFacet() {
  }

  public List<? extends PackagingElement<?>> getFacetResourcesPackagingElements() {
    if (myCachedResourcesElements == null) {
      myCachedResourcesElements = CachedValuesManager.getManager(myProject).createCachedValue(new CachedValueProvider<List<? extends PackagingElement<?>>>() {
        public Result<List<? extends PackagingElement<?>>> compute() {
          List<PackagingElement<?>> elements = new ArrayList<PackagingElement<?>>();
          final PackagingElementFactory factory = PackagingElementFactory.getInstance();
          // For web facets, each web root directory is copied into the output under its relative
          // path; these elements come before the descriptor files in the list.
          if (myFacet instanceof WebFacet) {
            final List<WebRoot> webRoots = ((WebFacet)myFacet).getWebRoots();
            for (WebRoot root : webRoots) {
              elements.add(factory.createDirectoryCopyWithParentDirectories(PathUtil.toPresentableUrl(root.getDirectoryUrl()), root.getRelativePath()));
            }
          }
          for (ConfigFile file : myDescriptorsContainer.getConfigFiles()) {
            final ConfigFileMetaData metaData = file.getMetaData();
            // Only a descriptor whose metadata fixes its file name is given an explicit output
            // name; for any other descriptor null is passed. Either way the file is placed under
            // the metadata's directory path.
            final String outputFileName = metaData.isFileNameFixed() ? metaData.getFileName() : null;
            elements.add(factory.createFileCopyWithParentDirectories(PathUtil.toPresentableUrl(file.getUrl()), metaData.getDirectoryPath(), outputFileName));
          }
          // The cached list stays valid until the facet's modification tracker changes, for
          // example after a descriptor edit.
          return Result.createSingleDependency(elements, getModificationTracker());
        }
      }, false);
    }
    return myCachedResourcesElements.getValue();
  }
}
