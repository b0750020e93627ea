/*
 * Resolves JSP tag library descriptor (TLD) files for a project and answers taglib queries for a
 * JSP file or module: which URIs declare a given tag or function, which tag names and functions
 * are available, and what prefix a namespace defaults to. Each module, and optionally a JSP
 * context, gets a UriFactoryMap from URI to TLD file, held in a CachedValue that is rebuilt when
 * project roots, taglibs or external resources change. The map resolves single URIs lazily on get,
 * and processUris fills it completely the first time all URIs or files are listed, then marks it
 * completed. Most queries walk the completed module map and read each file's TldDescriptor
 * metadata. A one-flag State is persisted with the project.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.ExternalResourceManager;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsp.impl.TldDescriptor;
import com.intellij.jsp.impl.TldTagDescriptor;
import com.intellij.lang.jsp.BaseJspManager;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.UserDataCache;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ConcurrentMultiMap;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Persisted into the project file under the name JspManager; only the State bean is written and
 * read, through getState and loadState.
 */
@com.intellij.openapi.components.State(name = "JspManager", storages = {@Storage(file = "$PROJECT_FILE$")})
public class JspManagerImpl extends JspManager implements PersistentStateComponent<JspManagerImpl.State> {
  // A URI with this prefix names a TLD by path: getTldFileByUri strips the prefix and resolves the
  // rest as a local lookup.
  @NonNls private static final String RELATIVE_PATH_NS_PREFIX = "urn:jsptld:";
  @NonNls public static final String[] myTagLibProviderNames = {"function-class", "tag-class", "tei-class", "variable-class", "type", "path", "function-signature",
    "name","name-given","handler-class", "library-class","tag-name", "function-name", "source"};

  // Per-module cache of the URI map built over every provider; getTaglibUrisMap picks the
  // user-data slot from the JSP context, and a null context gives the module-wide map.
  private final UserDataCache<CachedValue<UriFactoryMap>, Module, JspFile> myTaglibsUriProvider;
  // Per-file cache of a narrower URI map used only as the fallback in getTldFileByUri, holding
  // null when the file has no module or web facet.
  private final UserDataCache<CachedValue<UriFactoryMap>, JspFile, Module> myLocalTaglibsUriProvider;
  // Per-module cache of tag name to the URIs of the TLDs that declare it, filled by
  // computeTagNames.
  private final UserDataCache<CachedValue<MultiMap<String, String>>, Module, JspFile> myTagNamesMap;

  // The actions library follows the JSP version of the context file's web facet, or JSP 2.0
  // without one.
  public XmlNSDescriptor getActionsLibrary(@NotNull PsiFile contextFile) {
    return BaseJspManager.getInstance(myProject).getActionsLibrary(getJspVersion(contextFile));
  }

  @Override
  public XmlElementDescriptor getDirectiveDescriptorByName(String name, @NotNull PsiFile file) {
    return BaseJspManager.getInstance(myProject).getDirectiveDescriptorByName(name, getJspVersion(file));
  }

  @NotNull
  public static JspManagerImpl getInstance(@NotNull Project project) {
    // The registered JspManager service is expected to be this class; the cast and assert fail
    // otherwise.
    JspManagerImpl jspManager = (JspManagerImpl)JspManager.getInstance(project);
    assert jspManager != null;
    return jspManager;
  }

  // Callback that receives each TLD that has a URI and a descriptor, together with its parsed
  // document.
  private interface TaglibFileVisitor {
    void visit(@NotNull String uri, @NotNull TldDescriptor tld, @NotNull XmlDocument document);
  }

  // Walks getPossibleTldFiles, so the module map is fully collected first; a file without a module
  // visits nothing, and only null URIs are skipped, so an empty URI is still visited, unlike in
  // computeTagNames.
  private void visitTaglibFiles(@NotNull JspFile jspFile, TaglibFileVisitor visitor) {
    final Module module = ModuleUtil.findModuleForPsiElement(jspFile);
    if (module == null) return;

    Collection<XmlFile> xmlFiles = getPossibleTldFiles(module);
    for (XmlFile xmlFile : xmlFiles) {
      final String uri = getTaglibUri(xmlFile);
      if (uri == null) {
        continue;
      }

      final XmlDocument document = xmlFile.getDocument();
      assert document != null;
      TldDescriptor xmlNSDescriptor = (TldDescriptor)document.getMetaData();
      if (xmlNSDescriptor != null) {
        visitor.visit(uri, xmlNSDescriptor, document);
      }
    }
  }

  @Override
  @NotNull
  public Set<String> getNamespacesByTagName(@NotNull final String tagName, @NotNull JspFile jspFile, boolean strict) {
    // The linked set keeps the order in which URIs are first found and collapses several files
    // that share a URI into one entry.
    final Set<String> strings = new LinkedHashSet<String>();
    visitTaglibFiles(
      jspFile,
      new TaglibFileVisitor() {
        @Override
        public void visit(@NotNull String uri, @NotNull TldDescriptor tld, @NotNull XmlDocument document) {
          XmlElementDescriptor[] elementsDescriptors = tld.getRootElementsDescriptors(document);
          for (XmlElementDescriptor childDesc : elementsDescriptors) {
            if (childDesc instanceof TldTagDescriptor) {
              if (tagName.equals(childDesc.getDefaultName())) {
                strings.add(uri);
              }
            }
          }
        }
      }
    );
    return strings;
  }

  @Override
  @NotNull
  public Set<String> getNamespacesByFunctionName(@NotNull final String functionName, @NotNull JspFile jspFile, boolean strict) {
    final Set<String> strings = new LinkedHashSet<String>();
    visitTaglibFiles(
      jspFile,
      new TaglibFileVisitor() {
        @Override
        public void visit(@NotNull String uri, @NotNull TldDescriptor tld, @NotNull XmlDocument document) {
          String[] functions = tld.getFunctionNames();
          for (String name : functions) {
            // Null function names are skipped, and the break stops scanning a TLD once its URI has
            // been added, since further matches would add nothing.
            if (name == null) continue;
            if (name.equals(functionName)) {
              strings.add(uri);
              break;
            }
          }
        }
      }
    );
    return strings;
  }
  private final Project myProject;

  // Project roots act as a modification tracker, so every cached map and tag-name map is dropped
  // when roots change.
  public ModificationTracker getRootsModificationTracker() {
    return ProjectRootManager.getInstance(myProject);
  }

  public JspManagerImpl(final Project project, final CachedValuesManager valuesManager) {
    myProject = project;

    final TaglibsModificationTracker tracker = new TaglibsModificationTracker(project);

    // This dependency array is shared by the module-wide URI maps and the tag-name maps, so both
    // are invalidated together.
    final Object[] dependencies = new Object[]{
        getRootsModificationTracker(),
        tracker,
        ExternalResourceManager.getInstance()
    };
    myTaglibsUriProvider = new UserDataCache<CachedValue<UriFactoryMap>, Module, JspFile>() {
      @Override
      protected CachedValue<UriFactoryMap> compute(final Module module, final JspFile jspFile) {
        // A smart pointer lets the cached map refer to the JSP file across reparses without
        // holding the PSI element itself; it is null for module-wide maps.
        final SmartPsiElementPointer<JspFile> jspFilePointer = jspFile == null? null : SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer(jspFile);
        // False turns off tracking of the value itself, so only the listed dependencies invalidate
        // it.
        return valuesManager.createCachedValue(new UriFactoryMapCachedValueProvider(module, jspFilePointer, dependencies), false);
      }
    };

    myLocalTaglibsUriProvider = new UserDataCache<CachedValue<UriFactoryMap>, JspFile, Module>() {
      @Override
      protected CachedValue<UriFactoryMap> compute(final JspFile jspFile, final Module module) {
        final SmartPsiElementPointer<JspFile> jspFilePointer = jspFile == null? null : SmartPointerManager.getInstance(myProject).createSmartPsiElementPointer(jspFile);
        return valuesManager.createCachedValue(new CachedValueProvider<UriFactoryMap>() {
            @Override
            public Result<UriFactoryMap> compute() {
              // Null is cached with the same dependencies, so the entry is recomputed once a
              // module or web facet appears; callers read null as not found.
              if (module == null) return new Result<UriFactoryMap>(null, dependencies);
              final WebFacet webFacet = WebUtil.getWebFacet(jspFile);
              if (webFacet == null) {
                return new Result<UriFactoryMap>(null, dependencies);
              }
              // Only mapped, local and web providers are consulted, in that order; create takes
              // the first one that yields a file.
              final UriFactoryMap taglibMap = new UriFactoryMap(module, jspFilePointer, TldProvider.MAPPED, TldProvider.LOCAL, TldProvider.WEB);
              // These dependencies use the PSI out-of-code-block count in place of the taglibs
              // tracker, so PSI changes outside code blocks also rebuild this map.
              return new Result<UriFactoryMap>(taglibMap,
                                               PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT,
                                               getRootsModificationTracker(),
                                               ExternalResourceManager.getInstance());
            }
          }, false);
      }
    };

    myTagNamesMap = new UserDataCache<CachedValue<MultiMap<String, String>>, Module, JspFile>("jsp tag names") {
      @Override
      protected CachedValue<MultiMap<String, String>> compute(final Module module, JspFile jspFile) {
        return valuesManager.createCachedValue(
          new CachedValueProvider<MultiMap<String, String>>() {
            @Override
            public Result<MultiMap<String, String>> compute() {
              MultiMap<String, String> map = computeTagNames(module);
              return new Result<MultiMap<String, String>>(map, dependencies);
            }
          },
          false
        );
      }
    };
  }

  // For each TLD with a non-empty URI, maps each tag's default name to that URI. Example: a TLD
  // with URI u declaring tags a and b gives a to [u] and b to [u]; a second TLD with URI v
  // declaring a makes a map to [u, v]. The result becomes the cached instance that
  // getAvailableTagNames returns to every caller.
  private MultiMap<String, String> computeTagNames(final Module module) {
    final Collection<XmlFile> xmlFiles = getPossibleTldFiles(module);
    final MultiMap<String, String> map = new ConcurrentMultiMap<String, String>();
    for (XmlFile xmlFile : xmlFiles) {
      final String uri = getTaglibUri(xmlFile);
      if (StringUtil.isEmpty(uri)) {
        continue;
      }
      final XmlDocument document = xmlFile.getDocument();
      assert document != null;
      final XmlNSDescriptor xmlNSDescriptor = (XmlNSDescriptor)document.getMetaData();
      if (xmlNSDescriptor == null) continue;
      XmlElementDescriptor[] elementsDescriptors = xmlNSDescriptor.getRootElementsDescriptors(document);
      for (XmlElementDescriptor childDesc : elementsDescriptors) {
        if (childDesc instanceof TldTagDescriptor) {
          map.putValue(childDesc.getDefaultName(), uri);
        }
      }
    }
    return map;
  }

  public Project getProject() {
    return myProject;
  }

  // The provider always returns a map, so the assert holds. A null module is passed to the
  // provider unchecked.
  public UriFactoryMap getTaglibUrisMap(Module module, @Nullable JspFile context) {
    final Key<CachedValue<UriFactoryMap>> key = TldProcessorFactory.getUserDataKey(context);
    CachedValue<UriFactoryMap> cachedValue = myTaglibsUriProvider.get(key, module, context);
    final UriFactoryMap value = cachedValue.getValue();
    assert value != null;
    return value;
  }

  @Override
  @NotNull
  public JspVersion getJspVersion(@NotNull PsiFileSystemItem item) {
    WebFacet facet = WebUtil.getWebFacet(item.getVirtualFile(), item.getProject());
    // Files outside any web facet are treated as JSP 2.0.
    final JspVersion version = facet == null? JspVersion.JSP_2_0 : facet.getWebAppVersion().getJspVersion();
    return version;
  }

  public XmlFile getImplicitXmlTagLibraryFile() {
    // Loads the bundled jspxml.tld resource relative to this class.
    return BaseJspUtil.getResource("jspxml.tld", myProject, getClass());
  }

  // Lazily maps a URI to its TLD file: a miss on get calls create, which asks the providers in
  // order. myCompleted records that processUris has already run every provider's collectUris on
  // this map, so later listings skip it.
  public static class UriFactoryMap extends FactoryMap<String, XmlFile> {
    private final Module myModule;
    private final SmartPsiElementPointer<JspFile> myContext;
    private final TldProvider[] myProviders;
    private boolean myCompleted;

    public UriFactoryMap(final Module module, final SmartPsiElementPointer<JspFile> context, final TldProvider... providers) {
      myModule = module;
      myContext = context;
      myProviders = providers;
    }

    @Override
    protected Map<String, XmlFile> createMap() {
      // The backing map is synchronized because one cached map instance is reached through every
      // lookup for its module or context.
      return Collections.synchronizedMap(super.createMap());
    }

    @Nullable
    public XmlFile get(final Object key) {
      final XmlFile value = super.get(key);

      if (value != null && !TaglibUriCacheProvider.isUpToDate(value)) {
        remove(key);
        return super.get(key);
      }

      return value;
    }

    @Nullable
    public XmlFile put(final String uri, final XmlFile tld) {
      // A null TLD is never stored and is returned as is.
      if (tld == null) {
        return tld;
      }

      // For the standard JSP page URI, a file with no virtual file or a Facelets taglib is
      // returned without being stored, keeping the entry free for a real JSP taglib.
      if ("http://java.sun.com/JSP/Page".equals(uri)) {
        final VirtualFile file = tld.getVirtualFile();
        if (file == null || TaglibIndex.isFaceletsTaglib(file)) return tld;
      }
      return super.put(uri, tld);
    }

    /**
     * Returns the first provider's non-null result, or null when none finds one. For the JSP page
     * URI, files without a virtual file and Facelets taglibs are skipped so the next provider is
     * tried. The context is null when the smart pointer no longer resolves.
     */
    protected XmlFile create(final String uri) {
      for (TldProvider provider : myProviders) {
        XmlFile xmlFile = provider.getTldFileByUri(uri, myModule, myContext == null? null: myContext.getElement());
        if (xmlFile != null) {
          if ("http://java.sun.com/JSP/Page".equals(uri)) {
            final VirtualFile file = xmlFile.getVirtualFile();
            if (file == null || TaglibIndex.isFaceletsTaglib(file)) {
              continue;
            }
          }
          return xmlFile;
        }
      }

      return null;
    }

    String[] getUris() {
      // The keys are copied first because get can remove and re-add stale entries, which must not
      // change the set being iterated; keys whose lookup now gives null are dropped.
      final ArrayList<String> keys = new ArrayList<String>(keySet());
      final ArrayList<String> notNullKeys = new ArrayList<String>(keys.size());
      for (String key: keys) {
        if (get(key) != null) {
          notNullKeys.add(key);
        }
      }
      return ArrayUtil.toStringArray(notNullKeys);
    }

    public boolean isCompleted() {
      return myCompleted;
    }

    public void setCompleted(final boolean completed) {
      myCompleted = completed;
    }
  }

  // Each computation builds a fresh, empty map over all providers, so after invalidation
  // myCompleted is false again and the next listing reruns processUris.
  private static class UriFactoryMapCachedValueProvider implements CachedValueProvider<UriFactoryMap> {
    private final Module myModule;
    private final SmartPsiElementPointer<JspFile> myContext;
    private final Object[] myDependencies;

    private UriFactoryMapCachedValueProvider(final Module module, final SmartPsiElementPointer<JspFile> context, Object[] dependencies) {
      myModule = module;
      myContext = context;
      myDependencies = dependencies;
    }

    @Override
    public Result<UriFactoryMap> compute() {
      final UriFactoryMap map = new UriFactoryMap(myModule, myContext, TldProvider.ALL);
      return new Result<UriFactoryMap>(map, myDependencies);
    }
  }

  @Override
  public String[] getPossibleTldUris(final JspFile context) {
    final Module module = ModuleUtil.findModuleForPsiElement(context);
    // A file outside any module has no taglibs, so an empty array is returned instead of reaching
    // the cache.
    if (module == null) return ArrayUtil.EMPTY_STRING_ARRAY;

    final UriFactoryMap map = getTaglibUrisMap(module, context);
    if (!map.isCompleted()) {
      processUris(module, map, context);
    }
    return map.getUris();
  }

  @Override
  @NotNull
  public MultiMap<String, String> getAvailableTagNames(@NotNull JspFile context) {
    Module module = ModuleUtil.findModuleForPsiElement(context);
    if (module == null) {
      return new MultiMap<String, String>();
    } else {
      // A fresh empty multimap stands in when there is no module or the cached value is null.
      final MultiMap<String, String> map = myTagNamesMap.get(module, context).getValue();
      if (map == null) return new MultiMap<String, String>();
      return map;
    }
  }

  @Override
  @NotNull
  public List<Pair<String, String>> getAvailableFunctions(@NotNull JspFile context) {
    final List<Pair<String, String>> set = new ArrayList<Pair<String, String>>();

    visitTaglibFiles(
      context,
      new TaglibFileVisitor() {
        @Override
        public void visit(@NotNull String uri, @NotNull TldDescriptor tld, @NotNull XmlDocument document) {
          // Every function name is paired with its TLD URI in visit order; duplicates and null
          // names are kept, unlike in getNamespacesByFunctionName.
          for (String name : tld.getFunctionNames()) {
            set.add(Pair.create(name, uri));
          }
        }
      }
    );
    return set;
  }

  @Override
  public String getPrefixForNamespace(@NotNull final String namespace, @NotNull final JspFile context) {
    final Module module = ModuleUtil.findModuleForPsiElement(context);
    if (module == null) return null;

    final UriFactoryMap map = getTaglibUrisMap(module, context);
    // The namespace is resolved through the context's map; no module, no file or no descriptor
    // each give null.
    XmlFile file = map.get(namespace);
    return file == null ? null : getDefaultPrefix(file);
  }

  public String getDefaultPrefix(@NotNull XmlFile xmlFile) {
    final XmlDocument document = xmlFile.getDocument();
    if (document != null) {
      final TldDescriptor descriptor = (TldDescriptor)document.getMetaData();
      if (descriptor != null) {
        return descriptor.getDefaultPrefix();
      }
    }
    return null;
  }

  @Override
  public String[] getPossibleTldUris(@NotNull final Module module) {
    // Uses the null-context slot, the same map that getPossibleTldFiles fills.
    final UriFactoryMap map = getTaglibUrisMap(module, null);
    if (!map.isCompleted()) {
      processUris(module, map, null);
    }
    return map.getUris();
  }

  @Override
  public Collection<XmlFile> getPossibleTldFiles(@NotNull final Module module) {
    final UriFactoryMap map = getTaglibUrisMap(module, null);
    if (!map.isCompleted()) {
      processUris(module, map, null);
    }
    // Only entries resolved to a file are returned, after the map has been fully collected.
    return map.notNullValues();
  }

  @Nullable
  public String getTaglibUri(@NotNull final XmlFile xmlFile) {
    return TaglibUriCacheProvider.getUri(xmlFile);
  }

  // Every provider adds its URIs to the map, and only after all have run is it marked completed,
  // so getUris and getPossibleTldFiles collect at most once per cached map.
  private static void processUris(@NotNull final Module module, final UriFactoryMap map, @Nullable final JspFile context) {
    for (TldProvider provider: TldProvider.ALL) {
      provider.collectUris(module, map, context);
    }
    map.setCompleted(true);
  }

  /**
   * Get tld file by system ID (local position or URI)
   *
   * @param uri the system id/uri to look up
   * @param jspFile context for lookup (using module dependencies, etc)
   *
   * @return corresponding tld file, if present
   */
  @Override
  @Nullable
  public XmlFile getTldFileByUri(final String uri, @NotNull JspFile jspFile) {
    return getTldFileByUri(uri, ModuleUtil.findModuleForPsiElement(jspFile), jspFile);
  }

  @Override
  @Nullable
  public synchronized XmlFile getTldFileByUri(final String uri, @Nullable final Module module, @Nullable final JspFile context) {
    if (module == null) return null;
    boolean local = StringUtil.startsWithChar(uri, '.');
    String resolvedUri = uri;
    if (!local && uri.startsWith(RELATIVE_PATH_NS_PREFIX)) {
      resolvedUri = uri.substring(RELATIVE_PATH_NS_PREFIX.length());
      local = true;
    }
    if (!local) {
      final FactoryMap<String, XmlFile> urisMap = getTaglibUrisMap(module, context);
      if (urisMap != null) {
        final XmlFile file = urisMap.get(resolvedUri);
        if (file != null) {
          return file;
        }
      }
    }

    if (context != null) {
      final Key<CachedValue<UriFactoryMap>> key = TldProcessorFactory.getUserDataKey(context);
      // The fallback map shares the user-data key chosen for the context and can hold null when
      // the file has no web facet.
      final CachedValue<UriFactoryMap> cachedValue = myLocalTaglibsUriProvider.get(key, context, module);
      final FactoryMap<String, XmlFile> value = cachedValue.getValue();
      return value == null ? null : value.get(resolvedUri);
    }

    return null;
  }

  private final State myState = new State();

  @Override
  public State getState() {
    return myState;
  }

  @Override
  public void loadState(State state) {
    // Copies the loaded values into the existing bean, so getState keeps returning the same
    // instance.
    XmlSerializerUtil.copyBean(state, myState);
  }

  public static class State {
    /**
     * Defaults to true when no stored state overrides it.
     */
    public boolean searchForPrefixedReferences = true;
  }
}
