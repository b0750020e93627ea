/*
 * A downloadable library type shown as OpenFaces with the general Faces icon; its downloads are
 * described by openfaces.xml, which is looked up in this class's package.
 */
package com.intellij.jsf.library;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.jsf.ui.FacesIcons;

/**
 * OpenFaces libraries, recognised by the class org.openfaces.component.table.DataTable.
 */
public class JsfOpenfacesLibraryType extends DownloadableLibraryType {
  public JsfOpenfacesLibraryType() {
    super("OpenFaces", "openfaces", "openfaces", FacesIcons.FACES_GENERAL_ICON, JsfOpenfacesLibraryType.class.getResource("openfaces.xml"));
  }

  protected String[] getDetectionClassNames() {
    return new String[]{"org.openfaces.component.table.DataTable"};
  }
}
