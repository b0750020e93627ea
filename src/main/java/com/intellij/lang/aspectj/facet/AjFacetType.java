/*
 * Registers the AspectJ facet kind. It defines the type id and display name, builds default
 * configurations and facets, limits the facet to Java modules and supplies the aspect icon.
 */
package com.intellij.lang.aspectj.facet;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetType;
import com.intellij.facet.FacetTypeId;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.AspectJIcons;
import com.intellij.openapi.module.JavaModuleType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AjFacetType extends FacetType<AjFacet, AjFacetConfiguration>{

  /**
   * Shared id that AjFacet.getInstance uses to look up a module's facet.
   */
  public static final FacetTypeId<AjFacet> FACET_TYPE_ID = new FacetTypeId<AjFacet>("aspectj");

  public AjFacetType() {
    super(FACET_TYPE_ID, "AspectJ", AspectJBundle.message("facet.presentable.name"));
  }

  @Override public AjFacetConfiguration createDefaultConfiguration() {
    return new AjFacetConfiguration();
  }

  @Override public AjFacet createFacet(@NotNull Module module, String name, @NotNull AjFacetConfiguration configuration, @Nullable Facet underlyingFacet) {
    // Passes this type along, so each facet refers to the type that created it.
    return new AjFacet(this, module, name, configuration, underlyingFacet);
  }

  @Override public boolean isSuitableModuleType(ModuleType moduleType) {
    // Only Java modules can carry this facet; other module types are rejected.
    return moduleType instanceof JavaModuleType;
  }

  @Override public Icon getIcon() {
    return AspectJIcons.ASPECT_ICON;
  }
}
