/*
 * Caches, per TLD XmlFile, the taglib URI declared in it. getUri creates a CachedValue backed by
 * this provider on first use and keeps it in the file's user data. compute parses the file with
 * TaglibUriXmlBuilder and lists the file itself as its dependency, so the value is recomputed
 * after the file changes. isUpToDate reports whether a cached value is still current, and treats a
 * file that has never been cached as current.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.util.Key;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.xml.NanoXmlUtil;

import org.jetbrains.annotations.Nullable;

public class TaglibUriCacheProvider implements CachedValueProvider<String> {
  /**
   * Null value with no dependencies, returned for files that are no longer valid.
   */
  private final static CachedValueProvider.Result<String> EMPTY_RESULT = new Result<String>(null, (Object[])null);
  private static final Key<CachedValue<String>> TLD_URI_KEY = new Key<CachedValue<String>>("tld uri key");

  private final XmlFile myTldFile;

  public TaglibUriCacheProvider(final XmlFile tldFile) {
    myTldFile = tldFile;
  }

  public Result<String> compute() {
    if (!myTldFile.isValid()) return EMPTY_RESULT;

    final TaglibUriXmlBuilder builder = new TaglibUriXmlBuilder();
    NanoXmlUtil.parseFile(myTldFile, builder);
    String uri;

    // A URI is kept only if the root element was taglib or facelet-taglib; otherwise the cached
    // value is null.
    if (builder.isUriFound() && builder.isTagLib()) {
      uri = builder.getUri();
    }
    else {
      uri = null;
    }
    return new Result<String>(uri, new Object[]{myTldFile});
  }

  @Nullable
  public static String getUri(final XmlFile tldFile) {
    CachedValue<String> cachedValue = tldFile.getUserData(TLD_URI_KEY);
    if (cachedValue == null) {
      TaglibUriCacheProvider provider = new TaglibUriCacheProvider(tldFile);
      // The false argument means the value is not tracked for PSI modification; only the
      // dependency returned by compute controls recomputation.
      cachedValue = CachedValuesManager.getManager(tldFile.getProject()).createCachedValue(provider, false);
      tldFile.putUserData(TLD_URI_KEY, cachedValue);
    }

    return cachedValue.getValue();
  }

  static boolean isUpToDate(XmlFile tldFile) {
    CachedValue<String> cachedValue = tldFile.getUserData(TLD_URI_KEY);
    if (cachedValue == null) return true;
    return cachedValue.hasUpToDateValue();
  }
}
