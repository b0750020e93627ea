/*
 * One module entry of an application descriptor: an id attribute, then a connector, ejb, java or
 * web value, and an alt-dd value.
 */
package com.intellij.javaee.model.xml.application;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;

public interface JavaeeModule extends JavaeeDomModelElement {
  GenericAttributeValue<String> getId();

  GenericDomValue<String> getConnector();

  GenericDomValue<String> getEjb();

  GenericDomValue<String> getJava();

  Web getWeb();

  GenericDomValue<String> getAltDd();
}
