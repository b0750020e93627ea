/*
 * A downloadable library type shown as JSF with the general Faces icon; its downloads are
 * described by jsf.xml, which is looked up next to this class.
 */
package com.intellij.jsf.library;

import com.intellij.framework.library.DownloadableLibraryType;
import com.intellij.jsf.ui.FacesIcons;

/**
 * JSF libraries, recognised by the class javax.faces.webapp.FacesServlet.
 */
public class JsfLibraryType extends DownloadableLibraryType {
  public JsfLibraryType() {
    super("JSF", "jsf", "jsf", FacesIcons.FACES_GENERAL_ICON, JsfLibraryType.class.getResource("jsf.xml"));
  }

  protected String[] getDetectionClassNames() {
    return new String[]{"javax.faces.webapp.FacesServlet"};
  }
}
