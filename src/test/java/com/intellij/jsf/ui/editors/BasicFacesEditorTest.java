/*
 * Checks that BasicFacesEditor shows the list entries form for a list-entries element and the list
 * managed property form for a managed property that holds list entries. The elements are built
 * with Dom.of and share one manager and one generic info whose collection child description has no
 * answers.
 */
package com.intellij.jsf.ui.editors;

import com.intellij.javaee.module.Dom;
import com.intellij.jsf.model.xml.JsfModelElement;
import com.intellij.jsf.model.xml.managedBeans.PropertyBean;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListEntries;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListEntriesProperty;
import com.intellij.jsf.ui.forms.managedBeans.ListEntriesFormClass;
import com.intellij.jsf.ui.forms.managedBeans.ListManagedPropertyClass;
import com.intellij.openapi.project.Project;
import com.intellij.util.xml.DomManager;
import com.intellij.util.xml.ElementPresentation;
import com.intellij.util.xml.reflect.DomCollectionChildDescription;
import com.intellij.util.xml.reflect.DomGenericInfo;
import com.intellij.util.xml.ui.DomElementEditorsFactory;
import com.intellij.util.xml.ui.editors.DomElementEditor;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

class BasicFacesEditorTest {
  @Test
  void listValuedPropertiesOpenInTheirForms() throws Exception {
    final DomManager manager = Dom.of(DomManager.class, Map.of("getProject", Dom.of(Project.class, Map.of())));
    final DomCollectionChildDescription values = Dom.of(DomCollectionChildDescription.class, Map.of());
    final DomGenericInfo info = Dom.of(DomGenericInfo.class, Map.of("getCollectionChildDescription", values));
    // Valid and with an empty values list, so the form gets a live element with no values.
    final ListEntries entries = Dom.of(ListEntries.class, Map.of("getManager", manager, "getGenericInfo", info, "getValues", java.util.List.of(), "isValid", true));
    final PropertyBean bean = Dom.of(PropertyBean.class, Map.of("getManager", manager, "getGenericInfo", info, "isValid", true));
    // The property's parent is the bean, its XML name is managed-property and its entries are
    // those above; the presentation supplies its type name.
    final ListEntriesProperty property = Dom.of(ListEntriesProperty.class, Map.of(
      "getManager", manager, "getGenericInfo", info, "getParent", bean, "getXmlElementName", "managed-property", "getListEntries", entries,
      "getPresentation", Dom.of(ElementPresentation.class, Map.of("getTypeName", "Managed Property")), "isValid", true));

    // the editor the faces config GUI editor registers for its model elements
    DomElementEditorsFactory.getDomElementEditorsFactory().registerEditor(JsfModelElement.class, BasicFacesEditor.class);
    // The editor is looked up by the entries' runtime class and must come back as a
    // BasicFacesEditor through the registration just made.
    final DomElementEditor forEntries = DomElementEditorsFactory.getDomElementEditorsFactory().getEditor(entries.getClass());
    // initEditor runs before getComponent, which then holds the form chosen for the element.
    forEntries.initEditor(entries);
    assertInstanceOf(ListEntriesFormClass.class, ((BasicFacesEditor)forEntries).getComponent());

    // Built directly, without the factory.
    final BasicFacesEditor forProperty = new BasicFacesEditor();
    forProperty.initEditor(property);
    // A property with list entries gets the list property form, not the entries form.
    assertInstanceOf(ListManagedPropertyClass.class, forProperty.getComponent());
  }
}
