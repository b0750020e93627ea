/*
 * Facet that attaches AspectJ settings to a module; it only forwards to the base facet and offers
 * a lookup by module.
 */
package com.intellij.lang.aspectj.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetType;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjFacet extends Facet<AjFacetConfiguration> {
  public AjFacet(@NotNull FacetType facetType, @NotNull Module module, @NotNull String name, @NotNull AjFacetConfiguration configuration, @Nullable Facet underlyingFacet) {
    super(facetType, module, name, configuration, underlyingFacet);
  }

  @Nullable
  public static AjFacet getInstance(@NotNull Module module) {
    // Finds the module's facet registered under AjFacetType's id and returns null when the module
    // has none.
    return FacetManager.getInstance(module).getFacetByType(AjFacetType.FACET_TYPE_ID);
  }
}
