/*
 * A downloadable library type shown as RichFaces with the general Faces icon; its downloads are
 * described by richfaces.xml, which is looked up in this class's package.
 */
package com.intellij.jsf.library;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.jsf.ui.FacesIcons;

/**
 * RichFaces libraries, recognised by the class org.richfaces.component.UIDataTable.
 */
public class JsfRichfacesLibraryType extends DownloadableLibraryType {
  public JsfRichfacesLibraryType() {
    super("RichFaces", "richfaces", "richfaces", FacesIcons.FACES_GENERAL_ICON, JsfRichfacesLibraryType.class.getResource("richfaces.xml"));
  }

  protected String[] getDetectionClassNames() {
    return new String[]{"org.richfaces.component.UIDataTable"};
  }
}
