/*
 * Resolves tags in one composite-component namespace against facelet files found under a resource
 * path of the tag's module. A tag whose namespace matches is paired with the file whose name,
 * minus its extension, equals the tag's local name. Root element descriptors list every such file
 * under the prefix the document declares. The file set is cached per module in user data, under a
 * key shared by all descriptors with the same resource path, and recomputed after any PSI change.
 * Unresolved tags and attributes get at most one quick fix each, built from the same resource
 * path.
 */
package com.intellij.jsf.composite;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.jsf.facelets.FaceletsManager;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlUndefinedElementFixProvider;
import com.intellij.xml.impl.schema.XmlNSDescriptorImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/****************************************************************************
 * Resolves all composite component references
 * in composite namespace
  ****************************************************************************/

public class CompositeNamespaceDescriptor extends XmlNSDescriptorImpl implements XmlUndefinedElementFixProvider {

    /**
     * Only tags whose namespace equals this string are resolved by the tag-based lookup.
     */
    private String myNamespace;

    /**
     * Passed to JsfCommonUtils.collectDirectories to find the component directories, and to the
     * quick-fix factories.
     */
    private String myResourcesPath;
    /**
     * Plain HashMap, so it is read and written only inside the synchronized getFilesCacheKey;
     * entries are only ever added, one per distinct resource path.
     */
    private static final Map<String, Key<CachedValue<Set<XmlFile>>>> FILES_CACHE_KEYS =
            new HashMap<String, Key<CachedValue<Set<XmlFile>>>>();
    /**
     * The key is shared by all descriptors with the same resource path, so they reuse one cached
     * file set on the module and descriptors with different resource paths never overwrite each
     * other's sets.
     */
    private final Key<CachedValue<Set<XmlFile>>> COMPOSITE_NAMESPACE_FILES_CACHE;

    public CompositeNamespaceDescriptor(@NotNull String namespace, @NotNull String resourcePath) {
        super();
        myNamespace = namespace;
        myResourcesPath = resourcePath;
        COMPOSITE_NAMESPACE_FILES_CACHE = getFilesCacheKey(resourcePath);
    }

    /**
     * Key.create returns a new key on every call, so the map is what lets two descriptors for path
     * "resources/cc" get the same key and share one cached set, while "resources/other" gets its
     * own.
     */
    private static synchronized Key<CachedValue<Set<XmlFile>>> getFilesCacheKey(String resourcePath) {
        Key<CachedValue<Set<XmlFile>>> key = FILES_CACHE_KEYS.get(resourcePath);
        if (key == null) {
            key = Key.create("COMPOSITE_NAMESPACE_FILES_CACHE");
            FILES_CACHE_KEYS.put(resourcePath, key);
        }
        return key;
    }

      @Override
      public void init(PsiElement element) {
          super.init(element);
      }

      /**
       * Example: for a tag cc:panel in the matching namespace, a file panel.xhtml yields a
       * descriptor with prefix "cc". Returns null when the namespace differs, the tag has no
       * module, or no file name matches.
       */
      public XmlElementDescriptor getElementDescriptor(@NotNull XmlTag tag) {
          if (!myNamespace.equals(tag.getNamespace())) return null;
          final Module module = ModuleUtil.findModuleForPsiElement(tag);
          if (module == null) return null;

          Set<XmlFile> compositeComponentsFiles = getCompositeComponentsFiles(module);

          // Iterates a HashSet, so if two directories hold files with the same base name, which
          // one wins is not defined.
          for (XmlFile xmlFile : compositeComponentsFiles) {
              // The match is case-sensitive and ignores the file extension.
              if (tag.getLocalName().equals(FileUtil.getNameWithoutExtension(xmlFile.getName()))) {
                  return new CompositeComponentDescriptor(xmlFile, tag.getNamespacePrefix());
              }
          }

          return null;
      }

      @Override
      public XmlElementDescriptor getElementDescriptor(final String localName, final String namespace) {
            return super.getElementDescriptor(localName, namespace);
      }

      @NotNull
      public XmlElementDescriptor[] getRootElementsDescriptors(@Nullable XmlDocument doc) {
          // Each of these checks returns an empty array: no document, no root tag, no module, or a
          // root tag that never declares this namespace.
          if (doc == null) return XmlElementDescriptor.EMPTY_ARRAY;
          Module module = ModuleUtil.findModuleForPsiElement(doc);
          XmlTag rootTag = doc.getRootTag();
          if (rootTag == null) return XmlElementDescriptor.EMPTY_ARRAY;

          // The prefix comes from the root tag's declaration, so every listed descriptor uses the
          // prefix this document chose.
          String prefix = rootTag.getPrefixByNamespace(myNamespace);
          if (module == null || prefix == null) return XmlElementDescriptor.EMPTY_ARRAY;

          Set<CompositeComponentDescriptor> compositeTags = new HashSet<CompositeComponentDescriptor>();
          Set<XmlFile> compositeComponentsFiles = getCompositeComponentsFiles(module);

          for (XmlFile xmlFile : compositeComponentsFiles) {
              compositeTags.add(new CompositeComponentDescriptor(xmlFile, prefix));
          }
          
          return compositeTags.toArray(new XmlElementDescriptor[compositeTags.size()]);
      }

    @NotNull
    private Set<XmlFile> getCompositeComponentsFiles(Module module) {
        // The cached value is created lazily on the first request for this module and key, then
        // stored on the module for reuse.
        CachedValue<Set<XmlFile>> value = module.getUserData(COMPOSITE_NAMESPACE_FILES_CACHE);
        if (value == null) {
            value = CachedValuesManager.getManager(module.getProject()).createCachedValue(new CachedValueProvider<Set<XmlFile>>() {
                public Result<Set<XmlFile>> compute() {
                    final Set<XmlFile> files = collectCompositeComponentsFiles(module);
                    // Depending on the global PSI modification count means any PSI edit
                    // invalidates the set, and the next getValue rescans the directories.
                    return Result.create(files, PsiModificationTracker.MODIFICATION_COUNT);
                }
            }, false);
            module.putUserData(COMPOSITE_NAMESPACE_FILES_CACHE, value);
        }
        final Set<XmlFile> files = value.getValue();
        return files;
    }

    @NotNull
    private Set<XmlFile> collectCompositeComponentsFiles(Module module) {
        Set<XmlFile> result = new HashSet<XmlFile>();
        // Only files returned by getFiles on each collected directory are examined, and only those
        // FaceletsManager.isFaceletFile accepts are kept and cast to XmlFile.
        for (PsiDirectory directory : JsfCommonUtils.collectDirectories(module, myResourcesPath)) {
            final PsiFile[] files = directory.getFiles();
            for (PsiFile file : files) {
                if (FaceletsManager.isFaceletFile(file)) {
                    result.add((XmlFile) file);
                }
            }
        }
        return result;
    }

      @NotNull
      public IntentionAction[] createFixes(@NotNull XmlElement element) {
          if (element instanceof XmlTag) {
              IntentionAction fix = CompositeComponentQuickFixProvider
                      .createCompositeComponentFileQuickFix((XmlTag) element, myResourcesPath);
              return (fix != null) ? new IntentionAction[]{fix} : IntentionAction.EMPTY_ARRAY;
          }

          if (element instanceof XmlAttribute) {
              IntentionAction fix = CompositeComponentQuickFixProvider
                      .createCompositeComponentAttributeQuickFix((XmlAttribute) element, myResourcesPath);

              return (fix != null) ? new IntentionAction[]{fix} : IntentionAction.EMPTY_ARRAY;
          }

          return IntentionAction.EMPTY_ARRAY;
      }

}
