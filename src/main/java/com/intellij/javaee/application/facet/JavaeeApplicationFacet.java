/*
 * Defines the module facet of an enterprise application. A type id is used to look facets up, and
 * the constructor passes everything through to the Facet base. Subclasses supply the parsed
 * application descriptor and the config file behind it.
 */
package com.intellij.javaee.application.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.openapi.module.Module;
import com.intellij.util.descriptors.ConfigFile;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/**
 * The Java EE application facet of a module: its application descriptor (application.xml).
 */
public abstract class JavaeeApplicationFacet extends Facet<JavaeeApplicationFacetConfiguration> implements JavaeeFacet {
  /**
   * The key getInstances hands to FacetManager; every facet of this type shares this one id.
   */
  public static final FacetTypeId<JavaeeApplicationFacet> ID = new FacetTypeId<JavaeeApplicationFacet>("javaeeApplication");

  protected JavaeeApplicationFacet(FacetType facetType, Module module, String name, JavaeeApplicationFacetConfiguration configuration,
                                   Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  public static Collection<JavaeeApplicationFacet> getInstances(Module module) {
    // Collects every facet registered under ID in the module, so a module may yield several.
    return FacetManager.getInstance(module).getFacetsByType(ID);
  }

  /**
   * May be null, so callers must check before reading the model.
   */
  @Nullable
  public abstract JavaeeApplication getRoot();

  @Nullable
  public abstract ConfigFile getApplicationDescriptor();
}
