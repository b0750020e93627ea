/*
 * Chooses, for each JSP file, which registered factory handles its taglib URIs and which user-data
 * key holds that file's cached URI map, falling back to a built-in default. getFactory asks the
 * extensions in order and takes the first whose isProcessable accepts the file. getUserDataKey
 * returns that factory's key. processResources filters index results before they are used.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Key;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.xml.index.IndexedRelevantResource;
import com.intellij.xml.index.ResourceRelevance;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TldProcessorFactory {
  @NonNls
  public static final ExtensionPointName<TldProcessorFactory> EXTENSION_POINT_NAME = ExtensionPointName.create("com.intellij.javaee.taglibUriProcessor");
  /**
   * Accepts every file, including null, and hands out the one shared CACHED_VALUE_KEY.
   */
  private static final TldProcessorFactory DEFAULT = new TldProcessorFactory() {
    public boolean isProcessable(@Nullable JspFile file) {
      return true;
    }

    @NotNull
    public Key<CachedValue<JspManagerImpl.UriFactoryMap>> getKey() {
      return CACHED_VALUE_KEY;
    }
  };
  private static final Key<CachedValue<JspManagerImpl.UriFactoryMap>> CACHED_VALUE_KEY = new Key<CachedValue<JspManagerImpl.UriFactoryMap>>("taglib uris");

  @NotNull
  public static TldProcessorFactory getFactory(@Nullable JspFile file) {
    // A null file never consults the extensions and always gets DEFAULT.
    if (file != null) {
      for (TldProcessorFactory factory : Extensions.getExtensions(EXTENSION_POINT_NAME)) {
        if (factory.isProcessable(file)) {
          return factory;
        }
      }
    }
    return DEFAULT;
  }

  public static Key<CachedValue<JspManagerImpl.UriFactoryMap>> getUserDataKey(@Nullable JspFile file) {
    final TldProcessorFactory factory = getFactory(file);
    return factory.getKey();
  }

  public abstract boolean isProcessable(@Nullable JspFile file);

  @NotNull
  public abstract Key<CachedValue<JspManagerImpl.UriFactoryMap>> getKey();

  /**
   * Removes entries in place, so the list must support Iterator.remove. Standard-relevance entries
   * always go. Facelets taglibs go only while more than one entry remains, because the size is
   * rechecked after each removal: with two Facelets entries, the first is removed (size 2) and the
   * second is kept (size 1).
   */
  public void processResources(List<IndexedRelevantResource<String, TaglibIndex.TaglibInfo>> resources) {
    final Iterator<IndexedRelevantResource<String, TaglibIndex.TaglibInfo>> iterator = resources.iterator();
    while (iterator.hasNext()) {
      final IndexedRelevantResource<String, TaglibIndex.TaglibInfo> resource = iterator.next();
      if (resource.getRelevance() == ResourceRelevance.STANDARD
          || TaglibIndex.isFaceletsTaglib(resource.getFile()) && resources.size() > 1) {
        iterator.remove();
      }
    }
  }
}
