/*
 * Abstract model of a module's web facet, keyed by the "web" facet type ID. The static lookup asks
 * the module's facet manager for facets of that ID. Subclasses answer the queries about web roots,
 * taglibs, resource directories and the parsed web.xml descriptor and its model, and they also
 * handle removing a web root.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.enums.WebAppVersion;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebModel;
import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.descriptors.ConfigFileContainer;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The web facet of a module: its web roots, its deployment descriptor (web.xml) and the web model read from it.
 */
public abstract class WebFacet extends Facet<WebFacetConfiguration> implements JavaeeFacet {
  /**
   * Type key used both to register the facet type and for getFacetsByType lookups; its generic
   * parameter lets lookups return WebFacet without casts.
   */
  public static final FacetTypeId<WebFacet> ID = new FacetTypeId<WebFacet>("web");

  protected WebFacet(FacetType facetType, Module module, String name, WebFacetConfiguration configuration, Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  /**
   * Returns the web facets attached to the given module, as found by the facet manager under ID.
   */
  public static Collection<WebFacet> getInstances(Module module) {
    return FacetManager.getInstance(module).getFacetsByType(ID);
  }

  public abstract List<WebRoot> getWebRoots();

  public abstract List<WebRoot> getWebRoots(boolean includeDependentModules);

  public abstract Map<String, String> getTaglibUriToResourceMap();

  public abstract List<PsiDirectory> getResources();

  public abstract WebApp getRoot();

  public abstract WebAppVersion getWebAppVersion();

  public abstract WebModel getWebModel();

  public abstract ConfigFileContainer getDescriptorsContainer();
  public abstract void removeWebRoot(WebRoot webRoot);
  /**
   * The web.xml descriptor; null when the facet has none.
   */
  public abstract com.intellij.util.descriptors.ConfigFile getWebXmlDescriptor();
}
