/*
 * Chooses the Swing form for a faces-config DOM element by testing its type in a fixed order and
 * wrapping the element in the matching component. Any element that matches none of the tests falls
 * back to BasicDomElementEditor's default form. The first match wins, so an element that
 * implements several of these types gets the form of the earliest test.
 */
package com.intellij.jsf.ui.editors;

import com.intellij.jsf.model.xml.converter.JsfDomConverter;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListEntries;
import com.intellij.jsf.model.xml.managedBeans.propertyValue.ListEntriesProperty;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.jsf.model.xml.referencedBeans.ReferencedBean;
import com.intellij.jsf.model.xml.renderKits.RenderKit;
import com.intellij.jsf.model.xml.renderKits.Renderer;
import com.intellij.jsf.model.xml.validator.Validator;
import com.intellij.jsf.ui.forms.converters.ConverterComponent;
import com.intellij.jsf.ui.forms.managedBeans.ListEntriesFormClass;
import com.intellij.jsf.ui.forms.managedBeans.ListManagedPropertyClass;
import com.intellij.jsf.ui.forms.navigationRules.NavigationRuleComponent;
import com.intellij.jsf.ui.forms.referencedBeans.ReferencedBeanComponent;
import com.intellij.jsf.ui.forms.renderer.RenderKitComponent;
import com.intellij.jsf.ui.forms.renderer.RendererComponent;
import com.intellij.jsf.ui.forms.validators.ValidatorComponent;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ui.AbstractDomElementComponent;
import com.intellij.util.xml.ui.DomCollectionControl;
import com.intellij.util.xml.ui.editors.BasicDomElementEditor;

/**
 * Edits a faces config element in the form made for its kind; other elements get the basic form.
 */
public class BasicFacesEditor extends BasicDomElementEditor {
  public AbstractDomElementComponent getDomElementComponent(DomElement element) {
    // Each check casts to the type it just tested, so the form gets the model interface it
    // expects.
    if (element instanceof NavigationRule) return new NavigationRuleComponent((NavigationRule)element);
    if (element instanceof JsfDomConverter) return new ConverterComponent((JsfDomConverter)element);
    if (element instanceof Validator) return new ValidatorComponent((Validator)element);
    if (element instanceof RenderKit) return new RenderKitComponent((RenderKit)element);
    if (element instanceof Renderer) return new RendererComponent((Renderer)element);
    if (element instanceof ReferencedBean) return new ReferencedBeanComponent((ReferencedBean)element);
    if (element instanceof ListEntries) return new ListEntriesFormClass((ListEntries)element);
    // the property's name is shown in the list of its bean's properties, which its form keeps up to date
    if (element instanceof ListEntriesProperty) {
      // The control is built from the parent element and this element's XML tag name, which names
      // the parent's collection of children with that tag; ListManagedPropertyClass receives it
      // together with the property.
      return new ListManagedPropertyClass((ListEntriesProperty)element, new DomCollectionControl(element.getParent(), element.getXmlElementName()));
    }
    // Every other element, including kinds with no dedicated form here, gets the parent class's
    // generic form.
    return super.getDomElementComponent(element);
  }
}
