/*
 * A resource-bundle element; getVar returns its var child as a string value.
 */
package com.intellij.jsf.model.xml.application;

import com.intellij.jsf.model.xml.JsfModelElement;
import com.intellij.util.xml.GenericDomValue;

public interface ResourceBundle extends JsfModelElement {
  GenericDomValue<String> getVar();
}
