/*
 * JSF library framework type registered with id jsf:richfaces; its display name comes from the
 * resource bundle and its library from JsfRichfacesLibraryType.
 */
package com.intellij.jsf.facet;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.jsf.library.JsfRichfacesLibraryType;
import com.intellij.jsf.resources.FacesBundle;

import org.jetbrains.annotations.NotNull;

public class RichfacesFrameworkType extends JsfLibraryFrameworkType {
  public RichfacesFrameworkType() {
    super("jsf:richfaces");
  }

  @NotNull
  public String getPresentableName() {
    return FacesBundle.message("richfaces");
  }

  protected Class<? extends DownloadableLibraryType> getLibraryTypeClass() {
    return JsfRichfacesLibraryType.class;
  }
}
