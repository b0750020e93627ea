/*
 * Implements a web facet on a module. It keeps WebRoot objects in step with the facet
 * configuration's web root entries, and it keeps a list of web source root URLs. Descriptors,
 * facet listeners and modification tracking are handed to a common part that is disposed with the
 * facet. Web root changes update the configuration first and then notify listeners, while source
 * root changes only notify facet listeners. The WebApp model merges web.xml with the
 * META-INF/web-fragment.xml files in the module's dependency scope.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.Facet;
import com.intellij.javaee.DeploymentDescriptorsConstants;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.facet.JavaeeFacetCommonPart;
import com.intellij.javaee.facet.JavaeeFacetEx;
import com.intellij.javaee.facet.JavaeeFacetListener;
import com.intellij.javaee.model.enums.WebAppVersion;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.javaee.web.WebModel;
import com.intellij.javaee.web.WebModelImpl;
import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ex.ProjectRootManagerEx;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMExternalizable;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.EventDispatcher;
import com.intellij.util.LogicalRootsManager;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.xml.DomManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebFacetImpl extends WebFacet implements JavaeeFacetEx, JDOMExternalizable {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.web.facet.WebFacetImpl");
  /**
   * Its multicaster tells each registered WebRootListener about a change; fireWebRootsListeners is
   * the only caller shown.
   */
  private final EventDispatcher<WebRootListener> myWebRootsDispatcher = EventDispatcher.create(WebRootListener.class);
  /**
   * Created lazily on first use, and set back to null by refreshModel so that the next call builds
   * a new one.
   */
  private CachedValue<Map<String, String>> myTaglibUriToResource;
  private final JavaeeFacetCommonPart myCommonPart;
  /**
   * The live WebRoot objects, one per WebRootData entry added through the methods below.
   */
  private final List<WebRoot> myWebRoots = new ArrayList<>();
  /**
   * Set by readExternal when the saved element has no sourceRoots child; initFacet then copies the
   * module's source roots into the configuration.
   */
  private boolean myWebSourceRootsNotSpecified;
  @NonNls public static final String WEB_FRAGMENT_XML = "web-fragment.xml";

  public WebFacetImpl(@NotNull final WebFacetType facetType,
                      @NotNull final Module module,
                      final String name,
                      @NotNull WebFacetConfiguration configuration,
                      final Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
    myCommonPart = new JavaeeFacetCommonPart(this, facetType.getDescriptorsMetaDataProvider(), configuration.getDescriptorsConfiguration());

    // Only builds WebRoot objects from data the configuration already holds, so the configuration
    // is left as it is and no listeners fire during construction.
    final List<WebRootData> roots = configuration.getWebRoots();
    for (WebRootData data : roots) {
      addWebRoot(data);
    }
    // Registering with Disposer ties the common part's lifetime to this facet.
    Disposer.register(this, myCommonPart);
  }

  public ConfigFileContainer getDescriptorsContainer() {
    return myCommonPart.getDescriptorsContainer();
  }


  @Override
  public ModificationTracker getModificationTracker() {
    return myCommonPart.getModificationTracker();
  }

  public JavaeeFacetCommonPart getCommonPart() {
    return myCommonPart;
  }

  public void addFacetListener(final JavaeeFacetListener listener) {
    myCommonPart.addListener(listener);
  }

  public void removeFacetListener(final JavaeeFacetListener listener) {
    myCommonPart.removeListener(listener);
  }

  public void addWebRootsListener(WebRootListener listener) {
    myWebRootsDispatcher.addListener(listener);
  }

  public void removeWebRootsListener(WebRootListener listener) {
    myWebRootsDispatcher.removeListener(listener);
  }

  public void readExternal(Element element) throws InvalidDataException {
    // Only records whether a sourceRoots child exists; the URLs themselves are not read here.
    myWebSourceRootsNotSpecified = element.getChild("sourceRoots") == null;
  }

  public void writeExternal(Element element) throws WriteExternalException {
    //default behavior will write all source roots to element; we need to write them only if user overrode list of roots
    ModuleRootManager manager = ModuleRootManager.getInstance(getModule());
    String[] urls = manager.getSourceRootUrls(false);
    // haveEqualElements ignores order, so a reordered copy of the module's source roots also
    // counts as unchanged and the child is dropped; on the next load readExternal sees no child
    // and initFacet copies the module roots again.
    if (Comparing.haveEqualElements(getWebConfiguration().getSourceRoots(), Arrays.asList(urls))) {
      element.removeChild("sourceRoots");
    }
  }

  public void setWebRoots(@NotNull List<WebRootData> webRoots) {
    myWebRoots.clear();
    getWebConfiguration().setWebRoots(webRoots);

    // Rebuilt from what the configuration now stores, so myWebRoots mirrors it; unlike addWebRoot,
    // no listeners are notified and no roots change is triggered.
    myWebRoots.clear();
    for (final WebRootData data : getWebConfiguration().getWebRoots()) {
      addWebRoot(data);
    }
  }

  public void removeAllWebRoots() {
    myWebRoots.clear();
    // Clears both sides together without notifying listeners.
    getWebConfiguration().setWebRoots(Collections.<WebRootData>emptyList());
  }


  public WebRoot addWebRoot(@NotNull final String directoryUrl, @NotNull final String relativePath) {
    final WebRoot webRoot = addWebRootNoFire(directoryUrl, relativePath);

    // The configuration and list are updated before listeners run, so listeners already see the
    // new root.
    fireWebRootsListeners();

    // An empty roots change is made inside a write action, so that project root change handling
    // runs for the new web root.
    ApplicationManager.getApplication().runWriteAction(new Runnable() {
      public void run() {
        final ProjectRootManagerEx rootManager = ProjectRootManagerEx.getInstanceEx(getModule().getProject());
        rootManager.makeRootsChange(EmptyRunnable.getInstance(), false, true);
      }
    });

    return webRoot;
  }


  public WebRoot addWebRoot(@NotNull final VirtualFile directory, @NotNull @NonNls final String relativePath) {
    return addWebRoot(directory.getUrl(), relativePath);
  }

  public void removeWebRoot(final WebRoot webRoot) {
    // Nothing happens, and no event fires, when the root is not in the list. The configuration
    // entry is identified by a new WebRootData built from the root's URL and relative path.
    if (myWebRoots.remove(webRoot)) {
      getWebConfiguration().removeWebRoot(new WebRootData(webRoot.getDirectoryUrl(), webRoot.getRelativePath()));
      fireWebRootsListeners();
    }
  }

  /**
   * Updates both the configuration and the list, but fires no listeners and triggers no roots
   * change.
   */
  public WebRoot addWebRootNoFire(@NotNull final String directoryUrl, @NotNull final String relativePath) {
    final WebRootData data = new WebRootData(directoryUrl, relativePath);
    getWebConfiguration().addWebRoot(data);
    return addWebRoot(data);
  }

  public List<WebRoot> getWebRoots() {
    return getWebRoots(false);
  }

  /**
   * Touches only the in-memory list, not the configuration.
   */
  private WebRoot addWebRoot(final WebRootData data) {
    final WebRoot webRoot = new WebRoot(data.getUrl(), data.getRelativePath(), this);
    myWebRoots.add(webRoot);
    return webRoot;
  }

  public WebFacetConfigurationImpl getWebConfiguration() {
    return (WebFacetConfigurationImpl)getConfiguration();
  }

  private void fireWebRootsListeners() {
    // Notification order: the project-wide logical roots topic first, then the web root listeners,
    // then the facet-changed event.
    getModule().getProject().getMessageBus().syncPublisher(LogicalRootsManager.LOGICAL_ROOTS).logicalRootsChanged();
    myWebRootsDispatcher.getMulticaster().webRootsChanged(this);
    JavaeeUtil.fireFacetChanged(this);
  }

  public Collection<VirtualFile> getSourceRoots() {
    List<VirtualFile> result = new ArrayList<>();
    final VirtualFileManager fm = VirtualFileManager.getInstance();
    for (String url : getWebConfiguration().getSourceRoots()) {
      VirtualFile root = fm.findFileByUrl(url);
      // URLs that resolve to no file are skipped, so the result can be shorter than the configured
      // list, or empty.
      if (root != null) {
        result.add(root);
      }
    }
    return result;
  }

  public List<WebRoot> getWebRoots(boolean includeDependentModules) {
    // Returns the internal list itself, so callers see later additions and removals.
    return myWebRoots;
  }

  private void addFragments(List<XmlFile> files) {
    final Project project = getModule().getProject();
    final PsiFile[] webFragments =
      FilenameIndex.getFilesByName(project, WEB_FRAGMENT_XML, getModule().getModuleWithDependenciesAndLibrariesScope(false));
    for (final PsiFile fragmentFile : webFragments) {
      final PsiDirectory parent = fragmentFile.getParent();
      // Keeps only XML files whose parent directory is named META-INF; for example, a
      // web-fragment.xml at a jar's root is left out.
      if (parent != null && (fragmentFile instanceof XmlFile) && parent.getName().equals("META-INF")) {
        files.add((XmlFile)fragmentFile);
      }
    }
  }

  @Override
  public List<PsiDirectory> getResources() {
    Project project = getModule().getProject();
    final PsiPackage metainf = JavaPsiFacade.getInstance(project).findPackage("META-INF");
    // No META-INF package anywhere in the project gives an empty list.
    if (metainf == null) return Collections.emptyList();

    final PsiDirectory[] directories = metainf.getDirectories(GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(getModule()));
    // Keeps the resources subdirectory of each META-INF directory in the module, its dependencies
    // and libraries; mapNotNull drops any that lack one.
    return ContainerUtil.mapNotNull(directories, new NullableFunction<PsiDirectory, PsiDirectory>() {
      public PsiDirectory fun(PsiDirectory psiDirectory) {
        return psiDirectory.findSubdirectory("resources");
      }
    });
  }

  @Nullable
  public WebApp getRoot() {
    final Collection<WebApp> models = getRoots();
    // The merged model has web.xml and each fragment combined into a single WebApp; it is null
    // when none of them yields a root element.
    return models.isEmpty()
           ? null
           : DomManager.getDomManager(getModule().getProject()).createModelMerger().mergeModels(WebApp.class, models);
  }

  @NotNull
  public WebAppVersion getWebAppVersion() {
    final WebApp webApp = getRoot();
    // With no model at all the result is 3.0; a model whose version value is missing or can't be
    // read gives 2.4.
    if (webApp == null) return WebAppVersion.WebAppVersion_3_0;
    WebAppVersion value = webApp.getVersion().getValue();
    if (value == null) {
      return WebAppVersion.WebAppVersion_2_4;
    }
    return value;
  }

  public Collection<WebApp> getRoots() {
    List<XmlFile> files = new ArrayList<>();
    final ConfigFile descriptor = getWebXmlDescriptor();
    // web.xml, when present, is added before the fragments, so it comes first in the list passed
    // to the merger.
    if (descriptor != null) {
      final XmlFile xmlFile = descriptor.getXmlFile();
      ContainerUtil.addIfNotNull(files, xmlFile);
    }
    addFragments(files);
    if (files.isEmpty()) return Collections.emptyList();
    return ContainerUtil.mapNotNull(files, new NullableFunction<XmlFile, WebApp>() {
      @Override
      public WebApp fun(XmlFile file) {
        // Files whose root element can't be read as a WebApp become null and are dropped.
        return JamCommonUtil.getRootElement(file, WebApp.class, getModule());
      }
    });
  }

  @NotNull
  public WebModel getWebModel() {
    // A new model is built on every call; nothing is cached here.
    final WebModelImpl webModel = new WebModelImpl(this);
    if (webModel == null) {
      throw new IllegalStateException("@NotNull method com/intellij/javaee/web/facet/WebFacetImpl.getWebModel must not return null");
    }
    return webModel;
  }

  public void onFacetChanged() {
    refreshModel();
  }

  public Map<String, String> getTaglibUriToResourceMap() {
    if (myTaglibUriToResource == null) {
      PsiManager psiManager = PsiManager.getInstance(getModule().getProject());
      // Created once and reused until refreshModel clears the field.
      myTaglibUriToResource = CachedValuesManager.getManager(psiManager.getProject()).createCachedValue(
          new CachedValueProvider<Map<String, String>>() {
            public Result<Map<String, String>> compute() {
              Map<String, String> ret = new HashMap<String, String>();
              XmlTag rootTag = getWebXmlRootTag();
              if (rootTag == null) {
                return new Result<Map<String, String>>(new HashMap<String, String>(), ArrayUtil.EMPTY_OBJECT_ARRAY);
              }
              XmlTag[] taglibTags;
              // Only one place is searched: if jsp-config exists, taglib elements directly under
              // the root are ignored, and the root is searched only when jsp-config is absent.
              XmlTag tag = rootTag.findFirstSubTag("jsp-config");
              if (tag != null) {
                taglibTags = tag.findSubTags("taglib");
              }
              else {
                taglibTags = rootTag.findSubTags("taglib");
              }
              for (XmlTag taglibTag : taglibTags) {
                // A taglib without taglib-uri is skipped; with a repeated URI, the later taglib
                // replaces the earlier entry.
                XmlTag uriTag = taglibTag.findFirstSubTag("taglib-uri");
                if (uriTag != null) {
                  XmlTag locationTag = taglibTag.findFirstSubTag("taglib-location");
                  if (locationTag != null) {
                    // Both values are trimmed; for example, uri " /tags/x " with location
                    // "/WEB-INF/x.tld" maps "/tags/x" to "/WEB-INF/x.tld", and with no location
                    // the URI maps to itself.
                    ret.put(uriTag.getValue().getTrimmedText(), locationTag.getValue().getTrimmedText());
                  }
                  else {
                    ret.put(uriTag.getValue().getTrimmedText(), uriTag.getValue().getTrimmedText());
                  }
                }
              }
              // The web.xml root tag is the dependency, so the map is recomputed after that tag
              // changes.
              return new Result<Map<String, String>>(ret, rootTag);
            }
          }, false);
    }
    return myTaglibUriToResource.getValue();
  }

  @Nullable
  private XmlTag getWebXmlRootTag() {
    final ConfigFile webDescriptor = getWebXmlDescriptor();
    if (webDescriptor == null) {
      return null;
    }
    XmlFile xmlFile = webDescriptor.getXmlFile();
    if (xmlFile == null) {
      return null;
    }
    XmlDocument document = xmlFile.getDocument();
    // A missing descriptor, file or document each gives null.
    return document != null? document.getRootTag() : null;
  }

  public void initFacet() {
    // Depends on readExternal having run first to set the flag.
    if (myWebSourceRootsNotSpecified) {
      String[] sourceRootUrls = ModuleRootManager.getInstance(getModule()).getSourceRootUrls(false);
      getWebConfiguration().setSourceRoots(Arrays.asList(sourceRootUrls));
    }

    myCommonPart.initFacet();
  }

  public void addWebSourceRoot(@NotNull String url) {
    String[] sourceRoots = ModuleRootManager.getInstance(getModule()).getSourceRootUrls();
    boolean isSourceRoot = Arrays.asList(sourceRoots).contains(url);
    // The URL has to be one of the module's current source roots and must not already be
    // registered.
    LOG.assertTrue(isSourceRoot, "'" + url + "' is not a source root");

    final List<String> list = getWebConfiguration().getSourceRoots();
    LOG.assertTrue(!list.contains(url), "'" + url + "' is already registered");
    // Adds directly to the configuration's own list.
    list.add(url);

    JavaeeUtil.fireFacetChanged(this);
  }

  public void removeWebSourceRoot(@NotNull String url) {
    final List<String> sourceRoots = getWebConfiguration().getSourceRoots();

    // Removes only the first matching URL.
    boolean removed = sourceRoots.remove(url);
    LOG.assertTrue(removed, "Web source root '" + url + "' not found.");

    JavaeeUtil.fireFacetChanged(this);
  }

  public List<String> getWebSourceRootUrls() {
    // A read-only view, so changes have to go through the add, remove and set methods, which fire
    // the facet-changed event.
    return Collections.unmodifiableList(getWebConfiguration().getSourceRoots());
  }

  public void setWebSourceRoots(@NotNull String[] urls) {
    // Replaces the whole list with no membership checks, unlike addWebSourceRoot.
    getWebConfiguration().setSourceRoots(Arrays.asList(urls));

    JavaeeUtil.fireFacetChanged(this);
  }

  public ConfigFile getWebXmlDescriptor() {
    return getDescriptorsContainer().getConfigFile(DeploymentDescriptorsConstants.WEB_XML_META_DATA);
  }


  private void refreshModel() {
    // Only the taglib cache is dropped; the next getTaglibUriToResourceMap call creates a new
    // cached value.
    myTaglibUriToResource = null;
  }

  @NotNull
  public Collection<VirtualFile> getFacetRoots() {
    // The result holds the descriptors, then the resolved source roots, then each web root
    // directory that exists; roots whose directory is missing are skipped.
    Collection<VirtualFile> result = myCommonPart.getDescriptors();
    result.addAll(getSourceRoots());

    for (final WebRoot webRoot : getWebRoots()) {
      final VirtualFile webRootFile = webRoot.getFile();
      if (webRootFile != null) {
        result.add(webRootFile);
      }
    }

    if (result == null) {
      throw new IllegalStateException("@NotNull method com/intellij/javaee/web/facet/WebFacetImpl.getFacetRoots must not return null");
    }
    return result;
  }
}
