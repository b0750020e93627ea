/*
 * Mutable holder of a web facet's settings, which also builds the facet's editor tab and persists
 * the settings as XML. The two lists are owned here and the getters hand them out live, so callers
 * see and make changes directly. The setters replace the contents in place and keep the list
 * objects. readExternal rebuilds both lists from an element and writeExternal appends them, each
 * after the base class has handled its own part.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.ui.FacetEditorContext;
import com.intellij.facet.ui.FacetEditorTab;
import com.intellij.facet.ui.FacetValidatorsManager;
import com.intellij.javaee.facet.JavaeeFacetConfigurationBase;
import com.intellij.javaee.module.view.J2EEGeneralModuleViewlets;
import com.intellij.javaee.module.view.common.J2EEModuleElementsEditor;
import com.intellij.javaee.module.view.web.viewlets.ConfigureWebGeneralModuleViewlets;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.descriptors.ConfigFileMetaDataProvider;
import org.jdom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Web facet settings: the web resource directories and the source roots, besides the deployment descriptors. They are stored as a
 * "webroots" element with one "root" child (url, relative) per directory and a "sourceRoots" element with one "root" child (url) per
 * source root.
 */
public class WebFacetConfigurationImpl extends JavaeeFacetConfigurationBase implements WebFacetConfiguration {
  /**
   * Kept in insertion order. add does not check for duplicates, and remove drops only the first
   * entry that is equal by URL and relative path.
   */
  private final List<WebRootData> myWebRoots = new ArrayList<WebRootData>();
  private final List<String> mySourceRoots = new ArrayList<String>();

  public WebFacetConfigurationImpl(final ConfigFileMetaDataProvider metaDataProvider) {
    super(metaDataProvider);
  }

  public FacetEditorTab[] createEditorTabs(final FacetEditorContext editorContext, final FacetValidatorsManager validatorsManager) {
    // Assumes the editor context's facet is a WebFacetImpl; any other facet fails here with a
    // ClassCastException.
    final WebFacetImpl facet = (WebFacetImpl)editorContext.getFacet();
    return new FacetEditorTab[]{new J2EEModuleElementsEditor<WebFacetImpl>(facet, editorContext, validatorsManager) {
      protected J2EEGeneralModuleViewlets createViewlets(final FacetEditorContext context) {
        return new ConfigureWebGeneralModuleViewlets(myFacet, context);
      }
    }};
  }

  public List<WebRootData> getWebRoots() {
    // Returns the live list, not a copy, so changes made through it alter the stored settings.
    return myWebRoots;
  }

  public void setWebRoots(List<WebRootData> webRoots) {
    // Clears first so that the call replaces the entries instead of appending them. The list
    // object stays the same, so references taken earlier from getWebRoots see the new content.
    myWebRoots.clear();
    myWebRoots.addAll(webRoots);
  }

  public void addWebRoot(WebRootData webRoot) {
    myWebRoots.add(webRoot);
  }

  public void removeWebRoot(WebRootData webRoot) {
    myWebRoots.remove(webRoot);
  }

  public List<String> getSourceRoots() {
    return mySourceRoots;
  }

  public void setSourceRoots(List<String> sourceRoots) {
    mySourceRoots.clear();
    mySourceRoots.addAll(sourceRoots);
  }

  public void readExternal(final Element element) throws InvalidDataException {
    super.readExternal(element);
    // Cleared before reading so that entries from an earlier read do not survive; with no
    // "webroots" child the list ends up empty.
    myWebRoots.clear();
    final Element webRoots = element.getChild("webroots");
    if (webRoots != null) {
      for (Object o : webRoots.getChildren("root")) {
        final Element root = (Element)o;
        final String url = root.getAttributeValue("url");
        // A root without a url attribute is skipped. A root with a url but no relative attribute
        // becomes an entry with path "/".
        if (url != null) {
          final String relative = root.getAttributeValue("relative");
          myWebRoots.add(new WebRootData(url, relative != null ? relative : "/"));
        }
      }
    }
    // The same rules hold for source roots: entries without a url are dropped, and an absent
    // element leaves the list empty.
    mySourceRoots.clear();
    final Element sourceRoots = element.getChild("sourceRoots");
    if (sourceRoots != null) {
      for (Object o : sourceRoots.getChildren("root")) {
        final String url = ((Element)o).getAttributeValue("url");
        if (url != null) mySourceRoots.add(url);
      }
    }
  }

  public void writeExternal(final Element element) throws WriteExternalException {
    super.writeExternal(element);
    // Both container elements are always written, even when empty. Each root gets both attributes,
    // so reading it back never needs the "/" default.
    final Element webRoots = new Element("webroots");
    for (WebRootData data : myWebRoots) {
      webRoots.addContent(new Element("root").setAttribute("url", data.getUrl()).setAttribute("relative", data.getRelativePath()));
    }
    element.addContent(webRoots);
    final Element sourceRoots = new Element("sourceRoots");
    for (String url : mySourceRoots) {
      sourceRoots.addContent(new Element("root").setAttribute("url", url));
    }
    element.addContent(sourceRoots);
  }
}
