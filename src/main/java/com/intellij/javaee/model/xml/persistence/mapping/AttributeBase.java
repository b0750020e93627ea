package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;

public interface AttributeBase extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.AttributeBase {
  GenericAttributeValue<String> getName();

  /**
   * @return the type name the attribute has when its member does not say, or null
   */
  String getDefaultTypeName();
}
