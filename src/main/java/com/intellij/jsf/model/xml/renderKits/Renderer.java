/*
 * Model of a renderer: the component family it serves and its class name, both plain strings.
 */
package com.intellij.jsf.model.xml.renderKits;

import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.util.xml.GenericDomValue;

public interface Renderer extends FacesPresentationElement {
  GenericDomValue<String> getComponentFamily();

  GenericDomValue<String> getRendererClass();
}
