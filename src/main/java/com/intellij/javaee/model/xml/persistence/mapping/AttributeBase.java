package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.javaee.model.xml.CommonDomModelElement;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * Base of all mapped attributes. The name attribute names the class member.
 */
public interface AttributeBase extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.AttributeBase {
  GenericAttributeValue<String> getName();

  /**
   * @return the type name of the attribute's member, or null when it has none (callers then take the kind's default)
   */
  String getDefaultTypeName();
}
