/*
 * Models a map-key element whose name and target-attribute values are both persistent attributes.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.AttributeConverterImpl;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

public interface MapKey extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.MapKey {
  /**
   * Both getters use the attribute converter, so their text becomes a PersistentAttribute rather
   * than a string.
   */
  @Convert(AttributeConverterImpl.class)
  GenericAttributeValue<PersistentAttribute> getName();

  @Convert(AttributeConverterImpl.class)
  GenericAttributeValue<PersistentAttribute> getTargetAttribute();
}
