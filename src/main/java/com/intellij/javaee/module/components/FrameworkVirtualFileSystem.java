/*
 * Maps path strings of the form prefix/projectHash/escapedName/facetPointerId/type to
 * framework-element virtual files. It resolves each path through providers registered at an
 * extension point and caches the result per path. Open projects are tracked in a bidirectional map
 * from project to location hash. The map is filled at construction from projects already open and
 * kept current by a project-manager subscription on the application message bus. Opening a project
 * also registers a listener that fires rename events when a JavaEE facet's pointer id changes.
 * Each project open or close and each id change clears the whole path cache, so later lookups
 * rebuild files against the current project map.
 */
package com.intellij.javaee.module.components;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.facet.pointers.FacetPointerListener;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerAdapter;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.ex.dummy.DummyFileSystem;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.messages.MessageBusConnection;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FrameworkVirtualFileSystem extends DummyFileSystem {
  private static final Logger LOG = Logger.getInstance("com.intellij.javaee.module.components.FrameworkVirtualFileSystem");

  @NonNls private static final String PROTOCOL = "javaeeDummy";
  @NonNls private static final String PATH_PREFIX = "JavaeeElement:/";

  /**
   * The extension point is read on first use only, and the same array serves every later lookup.
   * Its order decides which provider wins for a path.
   */
  private final NotNullLazyValue<FrameworkElementVirtualFileProvider[]> myFileProviders = new NotNullLazyValue<FrameworkElementVirtualFileProvider[]>() {
    @Override
    @NotNull
    protected FrameworkElementVirtualFileProvider[] compute() {
      final FrameworkElementVirtualFileProvider[] providers = Extensions.getExtensions(FrameworkElementVirtualFileProvider.EXTENSION_POINT_NAME);
      assert providers != null;
      return providers;
    }
  };

  /**
   * Each project maps to its location hash, and the reverse lookup finds projects by the hash
   * segment of a path. Two projects sharing one hash make that hash unresolvable (see the size
   * check in findFileByPathInner).
   */
  private final BidirectionalMap<Project, String> myProject2Id = new BidirectionalMap<Project, String>();


  public static FrameworkVirtualFileSystem getJ2EEInstance() {
    return (FrameworkVirtualFileSystem)VirtualFileManager.getInstance().getFileSystem(PROTOCOL);
  }

  public FrameworkVirtualFileSystem() {
    final Application application = ApplicationManager.getApplication();
    // The connection takes the application as its parent disposable, so the subscription lasts as
    // long as the application.
    MessageBusConnection myConnection = application.getMessageBus().connect(application);
    myConnection.subscribe(ProjectManager.TOPIC, new ProjectManagerAdapter() {
      @Override
      public void projectOpened(Project project) {
        onProjectOpened(project);
      }

      @Override
      public void projectClosed(Project project) {
        onProjectClosed(project);
      }
    });
    // Projects opened before this instance existed never reach projectOpened, so they are
    // registered here.
    initProjectMap();
  }

  private void initProjectMap() {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      if (project.isOpen()) onProjectOpened(project);
    }
  }

  private final FacetPointerListener<JavaeeFacet> myPointerListener = new FacetPointerListener<JavaeeFacet>() {
    public void pointerIdChanged(final FacetPointer<JavaeeFacet> facetPointer, String oldId) {
      // The facet's own file uses element type "Facet" and an empty element name. Building the
      // path from the old id gives the key the file was found under.
      String oldPath = FrameworkVirtualFileSystem.getPath(facetPointer.getProject(), oldId, "Facet", "");
      final String oldFacetName = FacetPointersManager.getFacetName(oldId);
      final String newFacetName = facetPointer.getFacetName();
      FrameworkElementAsVirtualFileImpl file = findFileByPath(oldPath);
      if(file == null || oldFacetName.equals(newFacetName)) {
        // Nothing to rename: no such file exists or the facet name is unchanged
        myCachedFiles.clear();
      }
      else {
        // The order matters: the before-event fires for the old file, the whole cache is cleared,
        // and the file is then resolved again under the new id's path. fileRenamed then caches it
        // and fires the change event. The listener itself is passed as requestor.
        beforeFileRename(file, this, oldFacetName, newFacetName);
        myCachedFiles.clear();
        file = findFileByPath(FrameworkVirtualFileSystem.getPath(facetPointer.getProject(), facetPointer.getId(), "Facet", ""));
        fileRenamed(file, this, oldFacetName, newFacetName);
      }
    }
  };


  /**
   * Roots are not supported, so this always returns null.
   */
  @Nullable
  public VirtualFile createRoot(String name) {
    return null;
  }

  /**
   * Empties both maps. Until projects are registered again, every path fails the project lookup.
   */
  public void cleanup() {
    myCachedFiles.clear();
    myProject2Id.clear();
  }

  public void onProjectClosed(Project project) {
    myCachedFiles.clear();
    myProject2Id.remove(project);
  }

  /**
   * The listener is registered with the project as its disposable, so it goes away with the
   * project. put overwrites any earlier hash for a project that is opened again.
   */
  public void onProjectOpened(Project project) {
    myCachedFiles.clear();
    myProject2Id.put(project, project.getLocationHash());
    FacetPointersManager.getInstance(project).addListener(JavaeeFacet.class, myPointerListener, project);
  }

  /**
   * The before-event fires while the old path is still cached, so listeners can still resolve the
   * file. Only afterwards is its entry dropped.
   */
  public void beforeFileRename(VirtualFile file, Object requestor, String oldName, String newName) {
    fireBeforePropertyChange(requestor, file, VirtualFile.PROP_NAME, oldName, newName);
    myCachedFiles.remove(file.getPath());
  }

  /**
   * Caching the renamed instance under its current path makes later lookups return this object
   * instead of building a new one through the providers. The cast requires file to be a
   * FrameworkElementAsVirtualFileImpl.
   */
  public void fileRenamed(VirtualFile file, Object requestor, String oldName, String newName) {
    myCachedFiles.put(file.getPath(), (FrameworkElementAsVirtualFileImpl) file);
    firePropertyChanged(requestor, file, VirtualFile.PROP_NAME, oldName, newName);
  }

  /**
   * On a missing key, get calls create, which resolves the path with tracing off. In unit-test
   * mode, each miss first clears both maps and registers the currently open projects again.
   */
  private final Map<String, FrameworkElementAsVirtualFileImpl> myCachedFiles =
    new ConcurrentFactoryMap<String, FrameworkElementAsVirtualFileImpl>() {
      @Override
      protected FrameworkElementAsVirtualFileImpl create(final String key) {
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          cleanup();
          initProjectMap();
        }
        return findFileByPathInner(key, false);
      }
    };

  @Override
  public FrameworkElementAsVirtualFileImpl findFileByPath(@NotNull final String path) {
    return myCachedFiles.get(path);
  }

  @Nullable
  public FrameworkElementAsVirtualFileImpl findFileByPathInner(@NotNull final String path, final boolean trace) {
    if (!path.startsWith(PATH_PREFIX)) {
      if (trace) {
        LOG.error(path + ": prefix not found: " + PATH_PREFIX);
      }
      return null;
    }
    int projectIdEnd = path.indexOf('/', PATH_PREFIX.length());
    if (projectIdEnd == -1) {
      if (trace) {
        LOG.error(path + ": projectIdEnd not found");
      }
      return null;
    }
    final String projectId = path.substring(PATH_PREFIX.length(), projectIdEnd);

    int nameEnd = path.indexOf('/', projectIdEnd + 1);
    if (nameEnd == -1) {
      if (trace) {
        LOG.error(path + ": nameEnd not found. projectId:" + projectId);
      }
      return null;
    }
    final String elementName = unescapeSlash(path.substring(projectIdEnd + 1, nameEnd));

    // The type starts at the last slash, so a facet id may itself contain slashes. If the last
    // slash is the one ending the name, as in "JavaeeElement:/abc/name/ejb", there is no facet-id
    // segment and the path is rejected.
    int typeStart = path.lastIndexOf('/');
    if (typeStart == -1 || typeStart <= nameEnd) {
      if (trace) {
        LOG.error(path + ": typeStart not found, projectId:" + projectId + ", elementName:" + elementName);
      }
      return null;
    }
    final String elementType = path.substring(typeStart + 1);
    final String facetId = path.substring(nameEnd + 1, typeStart);

    // getKeysByValue gives null when no open project has this hash. More than one match is
    // ambiguous, and both cases return null.
    List<Project> list = myProject2Id.getKeysByValue(projectId);
    if (list == null || list.size() > 1) {
      if (trace) {
        LOG.error(path + ": projectList:" + list + ". projectId:" + projectId + ", elementName:" + elementName + ", project2Id:" + myProject2Id);
      }
      return null;
    }

    Project project = list.get(0);
    FacetPointer<Facet> facetPointer = FacetPointersManager.getInstance(project).create(facetId);

    // The first provider that returns a non-null file wins, and the rest are not asked.
    for (FrameworkElementVirtualFileProvider provider: myFileProviders.getValue()) {
      FrameworkElementAsVirtualFileImpl file = provider.createFileByPath(facetPointer, elementType, elementName);
      if(file != null) {
        if (trace) {
          LOG.error(path + ": not null object returned by: " + provider + ", cachedObject: " + myCachedFiles.containsKey(path));
        }
        return file;
      }
    }

    if (trace) {
      LOG.error(path + ": all providers return null: " + Arrays.toString(myFileProviders.getValue()));
    }
    return null;
  }

  public static String getPath(FacetPointer<? extends Facet> facetPointer, String elementType, final String elementName) {
    return getPath(facetPointer.getProject(), facetPointer.getId(), elementType, elementName);
  }

  /**
   * Builds the inverse of the parse in findFileByPathInner. Only the element name is escaped, so
   * it stays one segment. For hash "h1", id "7", type "Facet" and an empty name, this gives
   * "JavaeeElement:/h1//7/Facet", which parses back to the same parts.
   */
  public static String getPath(Project project, String facetPointerId, String elementType, final String elementName) {
    return PATH_PREFIX + project.getLocationHash() + "/" + escapeSlash(elementName) + "/" + facetPointerId + "/" + elementType;
  }

  @NotNull
  public String getProtocol() {
    return PROTOCOL;
  }

  /**
   * The element name changes in place between the before-event and the after-event. vFile must be
   * a FrameworkElementAsVirtualFileImpl.
   */
  public void renameFile(Object requestor, @NotNull VirtualFile vFile, @NotNull String newName) throws IOException {
    String oldName = vFile.getName();
    beforeFileRename(vFile, requestor, oldName, newName);
    ((FrameworkElementAsVirtualFileImpl)vFile).setElementName(newName);
    fileRenamed(vFile, requestor, oldName, newName);
  }

  @Override
  @NotNull
  public String extractPresentableUrl(@NotNull final String path) {
    // The lookup goes through the cache, so a miss builds the file through the providers.
    VirtualFile file = findFileByPath(path);

    // A framework element with a null presentable name goes straight to the exception; the
    // superclass is not consulted.
    if (file instanceof FrameworkElementAsVirtualFileImpl) {
      final String name = file.getPresentableName();
      if (name != null) return name;
    }
    else {
      final String s = super.extractPresentableUrl(path);
      if (s != null) return s;
    }

    throw new IllegalStateException("Could not find file neither cached, nor provided by handlers: path = " + path);
  }

  /**
   * A null name becomes an empty segment.
   */
  private static String escapeSlash(String name) {
    return name == null ? "" : StringUtil.replace(name, "/", "&slash;");
  }

  private static String unescapeSlash(String name) {
    return name == null ? "" : StringUtil.replace(name, "&slash;", "/");
  }
}
