/*
 * One list entry as a string value; isNullValue tells a null-value tag apart from a value tag.
 */
package com.intellij.jsf.model.xml.managedBeans.propertyValue;

import com.intellij.jsf.model.xml.JsfModelElement;
import com.intellij.util.xml.GenericDomValue;

public interface ListItem extends JsfModelElement, GenericDomValue<String> {
  boolean isNullValue();
}
