/*
 * A downloadable library type shown as PrimeFaces with the general Faces icon; its downloads are
 * described by primefaces.xml, which is looked up in this class's package.
 */
package com.intellij.jsf.library;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.jsf.ui.FacesIcons;

/**
 * PrimeFaces libraries, recognised by the class org.primefaces.component.datatable.DataTable.
 */
public class JsfPrimefacesLibraryType extends DownloadableLibraryType {
  public JsfPrimefacesLibraryType() {
    super("PrimeFaces", "primefaces", "primefaces", FacesIcons.FACES_GENERAL_ICON, JsfPrimefacesLibraryType.class.getResource("primefaces.xml"));
  }

  protected String[] getDetectionClassNames() {
    return new String[]{"org.primefaces.component.datatable.DataTable"};
  }
}
