/*
 * Model of a render kit, which holds a list of renderers.
 */
package com.intellij.jsf.model.xml.renderKits;

import com.intellij.jsf.model.xml.FacesPresentationElement;

import java.util.List;

public interface RenderKit extends FacesPresentationElement {
  List<Renderer> getRenderers();
}
