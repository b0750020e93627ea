/*
 * Answers cached questions about JSF composite component files and Facelets tag libraries. It
 * finds the composite-namespace interface and implementation tags and their attribute, value
 * holder and action source children, and the files that use a component inside their own
 * implementation. Most results are kept as CachedValue objects in the user data of the file or
 * module they describe. Each one is built lazily on first access and rebuilt when its dependencies
 * change. The parent-component search is synchronized and sets a per-file flag while it runs, so a
 * nested request for the same file returns an empty set.
 */
package com.intellij.jsf.composite;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlElementDescriptor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeUtil {
  private CompositeUtil() {
    // static util class
  }

  /**
   * User-data key under which each composite file keeps its own CachedValue, so the provider
   * object is created once per file and then reused.
   */
  private static final Key<CachedValue<Set<CompositeComponentAttributeDescriptor>>> ATTRIBUTES_CACHE = Key
    .create("ATTRIBUTES_CACHE");

  private static final Key<CachedValue<Set<XmlTag>>> VALUE_HOLDERS_CACHE = Key.create("VALUE_HOLDERS_CACHE");
  private static final Key<CachedValue<Set<XmlTag>>> ACTION_SOURCE_CACHE = Key.create("ACTION_SOURCE_CACHE");
  private static final Key<CachedValue<Map<String, String>>> FACELET_TAGLIB_NAMESPACES_CACHE = Key
    .create("FACELET_TAGLIB_NAMESPACES_CACHE");
  private static final Key<CachedValue<Set<XmlFile>>> PARENT_COMPONENTS_CACHE = Key.create("PARENT_COMPONENTS_CACHE");
  /**
   * Per-file flag that is true only while the parent-component search for that file is computing,
   * and is used to cut off re-entrant searches.
   */
  private static final Key<Boolean> PARENT_SEARCH_CACHE = Key.create("SOE_CACHE");

  public static String INTERFACE_TAG_NAME = "interface";
  public static String IMPLEMENTATION_TAG_NAME = "implementation";
  public static String ATTRIBUTE_TAG_NAME = "attribute";
  public static String VALUE_HOLDER_TAG_NAME = "valueHolder";
  public static String ACTION_SOURCE_TAG_NAME = "actionSource";
  public static String EDITABLE_VALUE_HOLDER_TAG_NAME = "editableValueHolder";
  public static final String COMPOSITE_LIBRARY_NAME_TAG_NAME = "composite-library-name";
  public static final String NAMESPACE_TAG_NAME = "namespace";

  /**
   * Returns one descriptor per composite attribute tag directly under the interface tag. The cache
   * depends only on ccFile itself, so edits to other files do not invalidate it, unlike the value
   * holder and action source caches, which follow the global PSI modification count.
   */
  @NotNull
  public static Set<CompositeComponentAttributeDescriptor> getCompositeComponentXmlAttributeDescriptors(
    @NotNull final XmlFile ccFile) {
    CachedValue<Set<CompositeComponentAttributeDescriptor>> value = ccFile
      .getUserData(ATTRIBUTES_CACHE);

    if (value == null) {
      value = CachedValuesManager.getManager(ccFile.getProject()).createCachedValue(
        new CachedValueProvider<Set<CompositeComponentAttributeDescriptor>>() {

          @Override
          public CachedValueProvider.Result<Set<CompositeComponentAttributeDescriptor>> compute() {
            final Set<CompositeComponentAttributeDescriptor> descriptors = collectXmlAttributeDescriptors(ccFile);
            return CachedValueProvider.Result.create(descriptors, ccFile);
          }
        }, false);

      ccFile.putUserData(ATTRIBUTES_CACHE, value);
    }

    final Set<CompositeComponentAttributeDescriptor> cached = value.getValue();

    // A provider result of null is reported as an IllegalStateException, so callers never receive
    // null.
    if (cached == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/jsf/composite/CompositeUtil.getCompositeComponentXmlAttributeDescriptors must not return null");
    }

    return cached;
  }

  /**
   * The cache is invalidated by any PSI change in the project, not only changes to ccFile, because
   * it is tied to MODIFICATION_COUNT.
   */
  @NotNull
  public static Set<XmlTag> getValueHolderCompositeComponentInterfaceTags(
    @NotNull final XmlFile ccFile) {
    CachedValue<Set<XmlTag>> value = ccFile.getUserData(VALUE_HOLDERS_CACHE);

    if (value == null) {
      value = CachedValuesManager.getManager(ccFile.getProject()).createCachedValue(
        new CachedValueProvider<Set<XmlTag>>() {

          @Override
          public CachedValueProvider.Result<Set<XmlTag>> compute() {
            final Set<XmlTag> descriptors = collectValueHolderTags(ccFile);
            return CachedValueProvider.Result.create(descriptors, PsiModificationTracker.MODIFICATION_COUNT);
          }
        }, false);

      ccFile.putUserData(VALUE_HOLDERS_CACHE, value);
    }

    final Set<XmlTag> cached = value.getValue();

    if (cached == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/jsf/composite/CompositeUtil.getValueHolderCompositeComponentInterfaceTags must not return null");
    }

    return cached;
  }

  /**
   * Collects both valueHolder and editableValueHolder tags that are direct children of the
   * interface tag, and only those in the composite namespace. Without an interface tag it gives an
   * empty mutable set.
   */
  private static Set<XmlTag> collectValueHolderTags(@NotNull final XmlFile ccFile) {
    final Set<XmlTag> tags = new HashSet<XmlTag>();
    XmlTag interfaceTag = findInterfaceTag(ccFile);
    if (interfaceTag != null) {
      ContainerUtil.addAll(tags, interfaceTag.findSubTags(VALUE_HOLDER_TAG_NAME, "http://java.sun.com/jsf/composite"));
      ContainerUtil.addAll(tags,
                           interfaceTag.findSubTags(EDITABLE_VALUE_HOLDER_TAG_NAME, "http://java.sun.com/jsf/composite"));
    }
    return tags;
  }

  /**
   * Without an interface tag this returns the shared immutable empty set, so callers must not add
   * to the result.
   */
  private static Set<CompositeComponentAttributeDescriptor> collectXmlAttributeDescriptors(
    @NotNull final XmlFile ccFile) {
    final XmlTag interfaceTag = findInterfaceTag(ccFile);

    if (interfaceTag != null) {
      final Set<CompositeComponentAttributeDescriptor> descriptors = new HashSet<CompositeComponentAttributeDescriptor>();

      for (XmlTag xmlTag : interfaceTag.findSubTags(ATTRIBUTE_TAG_NAME, "http://java.sun.com/jsf/composite")) {
        descriptors.add(new CompositeComponentAttributeDescriptor(xmlTag));
      }

      return descriptors;
    }

    return Collections.emptySet();
  }

  public static boolean isInsideCompositeComponentTag(PsiElement psiElement) {
    return getParentCompositeComponentTag(psiElement) != null;
  }

  /**
   * Walks upward from the nearest enclosing tag and returns the first ancestor whose descriptor is
   * a CompositeComponentDescriptor, or null if no ancestor has one.
   */
  @Nullable
  public static XmlTag getParentCompositeComponentTag(PsiElement psiElement) {
    XmlTag xmlTag = PsiTreeUtil.getParentOfType(psiElement, XmlTag.class);

    while (xmlTag != null) {
      final XmlElementDescriptor descriptor = xmlTag.getDescriptor();

      if (descriptor instanceof CompositeComponentDescriptor) {
        return xmlTag;
      }

      xmlTag = xmlTag.getParentTag();
    }

    return null;
  }

  /**
   * Searches from the document root, so a file with no document or no root tag yields null.
   */
  @Nullable
  public static XmlTag getCompositeNamespaceTagByName(XmlFile file, String tagName) {
    final XmlDocument document = file.getDocument();
    XmlTag xmlTag;

    if (document != null) {
      xmlTag = document.getRootTag();

      if (xmlTag != null) {
        return findTagByName(xmlTag, tagName);
      }
    }

    return null;
  }

  /**
   * Depth-first pre-order search: the tag itself is checked before its children, and the first
   * match in document order wins. A tag with a matching local name outside the composite namespace
   * is not a match, but its subtags are still searched.
   */
  @Nullable
  private static XmlTag findTagByName(@NotNull final XmlTag tag, final String tagName) {
    if (tag.getLocalName().equals(tagName) && "http://java.sun.com/jsf/composite".equals(tag.getNamespace())) {
      return tag;
    }

    final XmlTag[] subTags = tag.getSubTags();

    for (XmlTag xmlTag : subTags) {
      final XmlTag interfaceTag = findTagByName(xmlTag, tagName);

      if (interfaceTag != null) {
        return interfaceTag;
      }
    }

    return null;
  }

  /**
   * Uses the same lazy CachedValue pattern as the value holder lookup, keyed on
   * ACTION_SOURCE_CACHE and invalidated by any PSI modification.
   */
  public static Set<XmlTag> getActionSourceCompositeComponentInterfaceTags(final XmlFile file) {
    CachedValue<Set<XmlTag>> value = file.getUserData(ACTION_SOURCE_CACHE);

    if (value == null) {
      value = CachedValuesManager.getManager(file.getProject()).createCachedValue(
        new CachedValueProvider<Set<XmlTag>>() {

          @Override
          public CachedValueProvider.Result<Set<XmlTag>> compute() {
            final Set<XmlTag> descriptors = collectActionSourceTags(file);
            return CachedValueProvider.Result.create(descriptors, PsiModificationTracker.MODIFICATION_COUNT);
          }
        }, false);

      file.putUserData(ACTION_SOURCE_CACHE, value);
    }
    return value.getValue();
  }

  private static Set<XmlTag> collectActionSourceTags(@NotNull final XmlFile file) {
    final Set<XmlTag> tags = new HashSet<XmlTag>();
    XmlTag interfaceTag = findInterfaceTag(file);
    if (interfaceTag != null) {
      ContainerUtil
        .addAll(tags, interfaceTag.findSubTags(ACTION_SOURCE_TAG_NAME, "http://java.sun.com/jsf/composite"));
    }

    return tags;
  }

  @Nullable
  public static XmlTag findInterfaceTag(XmlFile file) {
    return getCompositeNamespaceTagByName(file, INTERFACE_TAG_NAME);
  }

  @Nullable
  public static XmlTag findImplementationTag(XmlFile file) {
    return getCompositeNamespaceTagByName(file, IMPLEMENTATION_TAG_NAME);
  }

  /**
   * Returns true if any enclosing tag, up to the root, is a composite implementation tag.
   */
  public static boolean isInsideImplementationTag(PsiElement element) {
    XmlTag xmlTag = PsiTreeUtil.getParentOfType(element, XmlTag.class);
    while (xmlTag != null) {
      if (isImplementationTag(xmlTag)) return true;
      xmlTag = xmlTag.getParentTag();
    }

    return false;
  }


  private static boolean isImplementationTag(@Nullable final XmlTag xmlTag) {
    //noinspection SimplifiableIfStatement
    if (xmlTag == null) return false;

    return IMPLEMENTATION_TAG_NAME.equals(xmlTag.getLocalName()) && "http://java.sun.com/jsf/composite".equals(xmlTag.getNamespace());
  }


  /**
   * Works on the original file, so a copy and its original share one cache and one recursion flag.
   * The method is synchronized, so only one thread at a time checks the flag and reads or creates
   * the cache.
   */
  @NotNull
  public synchronized static Set<XmlFile> getParentComponents(@NotNull final XmlFile xmlFile) {
    final PsiFile ccFile = xmlFile.getOriginalFile();

    if (!(ccFile instanceof XmlFile)) {
      return Collections.emptySet();
    }

    final Boolean value = ccFile.getUserData(PARENT_SEARCH_CACHE);

    // a search for this file is already running; stop the recursion
    if (value != null && value) {
      return Collections.emptySet();
    }

    CachedValue<Set<XmlFile>> cachedValue = ccFile.getUserData(PARENT_COMPONENTS_CACHE);

    if (cachedValue == null) {

      cachedValue = CachedValuesManager.getManager(ccFile.getProject()).createCachedValue(new CachedValueProvider<Set<XmlFile>>() {
        @Override
        public Result<Set<XmlFile>> compute() {
          final Set<XmlFile> files = new HashSet<XmlFile>();
          // The flag is set before searching and cleared in finally, so an exception during the
          // search cannot leave the file marked as searching for good.
          ccFile.putUserData(PARENT_SEARCH_CACHE, true);
          final Set<XmlFile> parentComponents;
          try {
            parentComponents = getParentComponents((XmlFile)ccFile, files);
          }
          finally {
            ccFile.putUserData(PARENT_SEARCH_CACHE, false);
          }
          // The result depends on every parent file found plus the component file itself, so
          // editing any of them forces a fresh search.
          final Set<Object> dependencies = new HashSet<Object>(files);
          dependencies.add(ccFile);
          return Result.create(parentComponents, ArrayUtil.toObjectArray(dependencies));
        }
      }, false);

      ccFile.putUserData(PARENT_COMPONENTS_CACHE, cachedValue);
    }

    final Set<XmlFile> components = cachedValue.getValue();

    if (components == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/jsf/composite/CompositeUtil.getParentComponents must not return null");
    }

    return components;
  }


  /**
   * Visits every reference to the file. A reference inside a composite implementation tag adds its
   * containing original file to files, unless that file is the component itself. The processor
   * always returns true, so the search covers all references. The passed-in set is filled and then
   * returned.
   */
  @NotNull
  private static Set<XmlFile> getParentComponents(@NotNull final XmlFile file, final Set<XmlFile> files) {
    ReferencesSearch.search(file).forEach(new Processor<PsiReference>() {
      @Override
      public boolean process(final PsiReference psiReference) {
        final PsiElement element = psiReference.getElement();
        if (isInsideImplementationTag(element)) {
          PsiFile containingFile = element.getContainingFile().getOriginalFile();
          if (file != containingFile && containingFile instanceof XmlFile) {
            files.add((XmlFile)containingFile);
          }
        }
        return true;
      }
    });

    if (files == null) {
      throw new IllegalStateException("@NotNull method com/intellij/jsf/composite/CompositeUtil.getParentComponents must not return null");
    }
    return files;
  }

  /**
   * Cached per module and rebuilt after any PSI modification in the project.
   */
  @NotNull
  public static Map<String, String> getFaceletTaglibNamespacesMap(@NotNull final Module module) {
    CachedValue<Map<String, String>> value = module.getUserData(FACELET_TAGLIB_NAMESPACES_CACHE);

    if (value == null) {
      value = CachedValuesManager.getManager(module.getProject()).createCachedValue(new CachedValueProvider<Map<String, String>>() {
        @Override
        public Result<Map<String, String>> compute() {
          final Map<String, String> descriptors = collectFaceletTaglibNamespaces(module);
          return Result.create(descriptors, PsiModificationTracker.MODIFICATION_COUNT);
        }
      }, false);

      module.putUserData(FACELET_TAGLIB_NAMESPACES_CACHE, value);
    }

    final Map<String, String> cached = value.getValue();

    if (cached == null) {
      throw new IllegalStateException(
        "@NotNull method com/intellij/jsf/composite/CompositeUtil.getFaceletTaglibNamespacesMap must not return null");
    }

    return cached;
  }

  /**
   * For each possible TLD file of the module, reads the text of the root's namespace and
   * composite-library-name subtags. An entry is added only when both are non-blank. For example,
   * namespace ns1 with library name lib gives the entry ns1 to lib. A later file with the same
   * namespace replaces the earlier entry.
   */
  @NotNull
  private static Map<String, String> collectFaceletTaglibNamespaces(@NotNull final Module module) {
    final Map<String, String> map = new HashMap<String, String>();
    final Collection<XmlFile> files = JspManager.getInstance(module.getProject()).getPossibleTldFiles(module);

    for (XmlFile file : files) {
      final XmlDocument document = file.getDocument();

      if (document != null) {
        final XmlTag rootTag = document.getRootTag();

        if (rootTag != null) {
          final String namespace = rootTag.getSubTagText(NAMESPACE_TAG_NAME);
          final String compositeLibraryName = rootTag.getSubTagText(COMPOSITE_LIBRARY_NAME_TAG_NAME);

          if (!StringUtil.isEmptyOrSpaces(namespace) && !StringUtil.isEmptyOrSpaces(compositeLibraryName)) {
            map.put(namespace, compositeLibraryName);
          }
        }
      }
    }
    if (map == null) {
      throw new IllegalStateException("@NotNull method com/intellij/jsf/composite/CompositeUtil.collectFaceletTaglibNamespaces must not return null");
    }
    return map;
  }
}
