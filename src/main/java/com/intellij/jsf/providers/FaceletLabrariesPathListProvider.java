package com.intellij.jsf.providers;

/**
 * File references in the value of the context parameter listing Facelets tag libraries
 * (javax.faces.FACELETS_LIBRARIES, or facelets.LIBRARIES before JSF 2): web paths separated by
 * semicolons.
 */
public class FaceletLabrariesPathListProvider extends FacesConfigWebPathProvider {
  public FaceletLabrariesPathListProvider() {
    // Either parameter name is accepted, and its value is split only at semicolons.
    super(";", "javax.faces.FACELETS_LIBRARIES", "facelets.LIBRARIES");
  }
}
