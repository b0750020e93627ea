/*
 * Sets up the shared table-with-properties component for one child collection of an owner element.
 * getChildTagName picks the collection, and getCollectionChildDescription looks that name up in
 * the owner's DOM description. getColumnInfos gives a single name column, and getPropertyPanel
 * builds the editor for the selected row. Because the lookup goes through getChildTagName, a
 * subclass switches to another collection by overriding that method alone.
 */
package com.intellij.jsf.ui.forms.components;

import com.intellij.jsf.model.xml.FacesPresentationElement;
import com.intellij.jsf.ui.forms.BasicTableWithPropertiesComponent;
import com.intellij.jsf.ui.forms.PresentationFormClass;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.ui.CommittablePanel;
import com.intellij.util.xml.ui.DomColumnInfo;

/**
 * Table of an element's attribute children, each named by its name child, with the selected
 * attribute's presentation edited beside the table.
 */
public class AttributesComponent extends BasicTableWithPropertiesComponent<DomElement> {
  public AttributesComponent(DomElement owner) {
    super(owner);
  }

  protected String getChildTagName() {
    return "attribute";
  }

  protected ColumnInfo[] getColumnInfos() {
    return new ColumnInfo[]{new NameColumnInfo()};
  }

  protected CommittablePanel getPropertyPanel(DomElement selectedProperty) {
    // The cast expects every child in the collection to be a FacesPresentationElement.
    return new PresentationFormClass((FacesPresentationElement)selectedProperty);
  }

  protected DomCollectionChildDescription getCollectionChildDescription() {
    return getDomElement().getGenericInfo().getCollectionChildDescription(getChildTagName());
  }

  static class NameColumnInfo extends DomColumnInfo<DomElement, String> {
    NameColumnInfo() {
      // "Name" is the column header.
      super("Name");
    }

    public String valueOf(DomElement element) {
      // For an element type that declares no name child there is no name element, and the cell
      // value is null.
      final GenericDomValue name = element.getGenericInfo().getNameDomElement(element);
      return name == null ? null : name.getStringValue();
    }
  }
}
