/*
 * JSF library framework type registered with id jsf:primefaces; its display name comes from the
 * resource bundle and its library from JsfPrimefacesLibraryType.
 */
package com.intellij.jsf.facet;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.jsf.library.JsfPrimefacesLibraryType;
import com.intellij.jsf.resources.FacesBundle;

import org.jetbrains.annotations.NotNull;

public class PrimefacesFrameworkType extends JsfLibraryFrameworkType {
  public PrimefacesFrameworkType() {
    super("jsf:primefaces");
  }

  @NotNull
  public String getPresentableName() {
    return FacesBundle.message("primefaces");
  }

  @Override
  protected Class<? extends DownloadableLibraryType> getLibraryTypeClass() {
    return JsfPrimefacesLibraryType.class;
  }
}
