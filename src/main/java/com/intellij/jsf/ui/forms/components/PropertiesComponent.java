/*
 * Reuses the attributes table for property children and replaces the side panel with a
 * PropertyComponent, which is also given the table's control.
 */
package com.intellij.jsf.ui.forms.components;

import com.intellij.jsf.model.xml.component.PropertiesOwner;
import com.intellij.jsf.model.xml.component.Property;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.CommittablePanel;

/**
 * Table of an element's property children, the selected one edited in a PropertyComponent.
 */
public class PropertiesComponent extends AttributesComponent {
  public PropertiesComponent(PropertiesOwner owner) {
    super(owner);
  }

  protected String getChildTagName() {
    return "property";
  }

  protected CommittablePanel getPropertyPanel(DomElement selectedProperty) {
    // The cast expects each selected child to be a Property; the table control goes along with it.
    return new PropertyComponent((Property)selectedProperty, getTableControl());
  }
}
