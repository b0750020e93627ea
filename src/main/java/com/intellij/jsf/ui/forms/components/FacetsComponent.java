package com.intellij.jsf.ui.forms.components;

import com.intellij.util.xml.DomElement;

/**
 * Table of a renderer's facet children.
 */
public class FacetsComponent extends AttributesComponent {
  public FacetsComponent(DomElement owner) {
    super(owner);
  }

  /**
   * Only the child tag differs; columns and property panel are inherited.
   */
  protected String getChildTagName() {
    return "facet";
  }
}
