/*
 * The application element of a faces config: resource and message bundles, variable and EL
 * resolvers, and view handlers. FacesHighlightingUtil reads the view handlers to skip path checks.
 */
package com.intellij.jsf.model.xml.application;

import com.intellij.jsf.model.xml.JsfModelElement;
import com.intellij.util.xml.GenericDomValue;

import java.util.List;

public interface Application extends JsfModelElement {
  List<ResourceBundle> getResourceBundles();

  List<MessageBundle> getMessageBundles();

  GenericDomValue<String> getVariableResolver();

  GenericDomValue<String> getElResolver();

  List<GenericDomValue<String>> getViewHandlers();
}
