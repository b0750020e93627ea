package com.intellij.javaee.module.view.web.viewlets;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.javaee.web.facet.WebFacetConfigurationImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The web resource directories that the web facets being edited (in one settings context) have taken, so that a new
 * facet is offered a directory no other facet uses.
 */
public class WebResourceDirectoriesInfo {
  /**
   * One info per settings context; the keys are weak, so an info goes when its context does.
   */
  private static final Map<FacetEditorContext, WebResourceDirectoriesInfo> ourInfos = new WeakHashMap<FacetEditorContext, WebResourceDirectoriesInfo>();
  /**
   * Maps each taken url to the configuration that holds it.
   */
  private final Map<String, WebFacetConfigurationImpl> myDirectories = new HashMap<String, WebFacetConfigurationImpl>();

  public static WebResourceDirectoriesInfo getDirectoriesInfo(FacetEditorContext context) {
    synchronized (ourInfos) {
      WebResourceDirectoriesInfo info = ourInfos.get(context);
      if (info == null) ourInfos.put(context, info = new WebResourceDirectoriesInfo());
      return info;
    }
  }

  public void put(String url, WebFacetConfigurationImpl configuration) {
    myDirectories.put(url, configuration);
  }

  /** The url, or the url numbered (url1, url2, ...) when another facet has it; the result is taken for the configuration. */
  public String suggestUrl(String url, WebFacetConfigurationImpl configuration) {
    String result = url;
    // A url already held by this same configuration is kept. Example: with "web" and "web1" held
    // by others, "web" gives "web2".
    for (int i = 1; myDirectories.containsKey(result) && myDirectories.get(result) != configuration; i++) {
      result = url + i;
    }
    // Reserves the result, so the next facet is offered a different url.
    put(result, configuration);
    return result;
  }
}
