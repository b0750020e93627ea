/*
 * Models a generated-value element: the strategy as a GenerationType and a generator name given as
 * a string.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;

public interface GeneratedValue extends CommonDomModelElement {
  GenericAttributeValue<GenerationType> getStrategy();

  GenericAttributeValue<String> getGenerator();
}
