/*
 * JSF library framework type registered with id jsf:openfaces; its display name comes from the
 * resource bundle and its library from JsfOpenfacesLibraryType.
 */
package com.intellij.jsf.facet;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.jsf.library.JsfOpenfacesLibraryType;
import com.intellij.jsf.resources.FacesBundle;

import org.jetbrains.annotations.NotNull;

public class OpenfacesFrameworkType extends JsfLibraryFrameworkType {
  public OpenfacesFrameworkType() {
    super("jsf:openfaces");
  }

  @NotNull
  public String getPresentableName() {
    return FacesBundle.message("openfaces");
  }

  @Override
  protected Class<? extends DownloadableLibraryType> getLibraryTypeClass() {
    return JsfOpenfacesLibraryType.class;
  }
}
