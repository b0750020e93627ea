/*
 * Wraps the faces-config root of one file or of a merged set.
 */
package com.intellij.jsf.model.xml;

public interface FacesDomModel {
  FacesConfig getFacesConfig();
}
