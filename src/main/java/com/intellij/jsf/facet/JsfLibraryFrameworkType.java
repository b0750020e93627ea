/*
 * Base for JSF component-library framework types. Each subclass supplies an id and a downloadable
 * library type, and gets back a provider that adds that library beneath JSF support, because its
 * underlying framework id is the provider id derived from JsfFacetType.ID.
 */
package com.intellij.jsf.facet;

import com.intellij.facet.ui.FacetBasedFrameworkSupportProvider;
import com.intellij.framework.FrameworkTypeEx;
import com.intellij.framework.addSupport.FrameworkSupportInModuleProvider;
import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.framework.library.UnderlyingFrameworkSupportProviderBase;
import com.intellij.jsf.ui.FacesIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class JsfLibraryFrameworkType extends FrameworkTypeEx {
  public JsfLibraryFrameworkType(@NotNull @NonNls final String id) {
    super(id);
  }

  @NotNull
  public FrameworkSupportInModuleProvider createProvider() {
    return new UnderlyingFrameworkSupportProviderBase(this, getLibraryTypeClass());
  }

  /**
   * Decides which downloadable library the provider from createProvider offers.
   */
  protected abstract Class<? extends DownloadableLibraryType> getLibraryTypeClass();

  @Override
  public String getUnderlyingFrameworkTypeId() {
    return FacetBasedFrameworkSupportProvider.getProviderId(JsfFacetType.ID);
  }

  @NotNull
  @Override
  public Icon getIcon() {
    return FacesIcons.FACES_GENERAL_ICON;
  }
}
