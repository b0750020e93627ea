/*
 * DOM view of a faces-config root. It gives the single application element and lists of managed
 * beans, referenced beans, navigation rules, converters, validators, components and render kits.
 * addNavigationRule creates a new rule child and returns it. FacesPresentation supplies how the
 * config is shown.
 */
package com.intellij.jsf.model.xml;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jsf.model.xml.application.Application;
import com.intellij.jsf.model.xml.component.Component;
import com.intellij.jsf.model.xml.converter.JsfDomConverter;
import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.jsf.model.xml.navigationRules.NavigationRule;
import com.intellij.jsf.model.xml.referencedBeans.ReferencedBean;
import com.intellij.jsf.model.xml.renderKits.RenderKit;
import com.intellij.jsf.model.xml.validator.Validator;
import com.intellij.jsf.ui.FacesPresentation;

import java.util.List;

@Presentation(provider = FacesPresentation.class)
public interface FacesConfig extends JsfModelElement {
  Application getApplication();

  List<ManagedBean> getManagedBeans();

  List<ReferencedBean> getReferencedBeans();

  List<NavigationRule> getNavigationRules();

  NavigationRule addNavigationRule();

  List<JsfDomConverter> getConverters();

  List<Validator> getValidators();

  List<Component> getComponents();

  List<RenderKit> getRenderKits();
}
