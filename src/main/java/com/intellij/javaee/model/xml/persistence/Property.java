/*
 * One persistence unit property, whose name and value are both string attributes.
 */
package com.intellij.javaee.model.xml.persistence;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;

public interface Property extends CommonDomModelElement {
  GenericAttributeValue<String> getName();

  GenericAttributeValue<String> getValue();
}
