/*
 * JSF facet attached to a module on top of a web facet, which serves as its underlying facet. The
 * static lookups go through the module's FacetManager with JsfFacetType.ID, so they find only
 * facets registered under that type id.
 */
package com.intellij.jsf.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfFacet extends Facet<JsfFacetConfiguration> {


  public JsfFacet(@NotNull final FacetType facetType,
                  @NotNull final Module module,
                  final String name,
                  @NotNull final JsfFacetConfiguration configuration, final Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  /**
   * Returns the underlying facet through an unchecked cast, which holds because JsfFacetType
   * declares WebFacet.ID as the required underlying type.
   */
  public WebFacet getWebFacet() {
    //noinspection unchecked
    return getUnderlyingFacet();
  }

  /**
   * Null when the module has no facet of this type.
   */
  @Nullable
  public static JsfFacet getInstance(final Module module) {
    return FacetManager.getInstance(module).getFacetByType(JsfFacetType.ID);
  }

  @NotNull
  public static Collection<JsfFacet> getInstances(final Module module) {
    return FacetManager.getInstance(module).getFacetsByType(JsfFacetType.ID);
  }
}
